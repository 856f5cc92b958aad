// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer-java 11.x), which no registry here serves;
// written from the app's calls.
package com.shuyu.gsyvideoplayer.listener;

/** What a player reports: prepared, and the taps on its start button (objects[1] is the player). */
public interface VideoAllCallBack {

    default void onPrepared(String url, Object... objects) {
    }

    default void onClickStartIcon(String url, Object... objects) {
    }

    default void onClickResume(String url, Object... objects) {
    }

    default void onClickStop(String url, Object... objects) {
    }
}
