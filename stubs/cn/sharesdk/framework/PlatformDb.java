// Stand-in for ShareSDK (MobTech, served from Mob's own repository), which no registry here serves; written from
// the app's calls.
package cn.sharesdk.framework;

/**
 * The authorization a platform keeps: token, user id and lifetime in seconds.
 * Empty until an authorization is stored, which cannot happen here.
 */
public class PlatformDb {
    private String token;
    private String userId;
    private long expiresIn;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    void clear() {
        token = null;
        userId = null;
        expiresIn = 0;
    }
}
