// Stand-in for ShareSDK's WeChat platform (MobTech, served from Mob's own repository), which no registry here
// serves; written from the app's calls.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * The WeChat (friends) platform.
 */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";
}
