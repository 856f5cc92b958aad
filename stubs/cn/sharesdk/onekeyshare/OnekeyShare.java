// Stand-in for ShareSDK's OnekeyShare (MobTech ShareSDK, served from Mob's own repository), which no registry here
// serves; written from the app's calls.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

/**
 * The one-tap share panel. No share platform is available here: show() writes what would have
 * been shared to the log and opens nothing.
 */
public class OnekeyShare {
    private boolean ssoDisabled;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String site;
    private String siteUrl;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void show(Context context) {
        Log.w("OnekeyShare", "ShareSDK is not available here; not sharing \"" + title + "\" " + url
                + " (title url " + titleUrl + ", image " + imageUrl + ", site " + site + " " + siteUrl
                + ", sso " + (ssoDisabled ? "off" : "on") + "): " + text);
    }
}
