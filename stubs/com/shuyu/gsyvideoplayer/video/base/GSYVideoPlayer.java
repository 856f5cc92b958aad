// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer-java 11.x), which no registry here serves;
// written from the app's calls.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;

/** A GSYBaseVideoPlayer (the type the fullscreen player is handed back as). */
public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }
}
