// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer-java 11.x), which no registry here serves;
// written from the app's calls.
package com.shuyu.gsyvideoplayer.utils;

/** How every player scales its picture, and what it renders on (one setting for all players). */
public class GSYVideoType {

    /** Fit inside the view, keeping the aspect ratio. */
    public static final int SCREEN_TYPE_DEFAULT = 0;
    /** Fill the view, keeping the aspect ratio (the overflow is cropped). */
    public static final int SCREEN_TYPE_FULL = 4;
    /** Stretch to the view. */
    public static final int SCREEN_MATCH_FULL = -4;

    public static final int TEXTURE = 0;

    private static int sShowType = SCREEN_TYPE_DEFAULT;
    private static int sRenderType = TEXTURE;

    public static int getShowType() {
        return sShowType;
    }

    public static void setShowType(int type) {
        sShowType = type;
    }

    public static int getRenderType() {
        return sRenderType;
    }
}
