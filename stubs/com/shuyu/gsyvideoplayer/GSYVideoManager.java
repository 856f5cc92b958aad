// Stand-in for GSYVideoPlayer (io.github.carguo:gsyvideoplayer-java 11.x), which no registry here serves;
// written from the app's calls.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.util.Map;

/**
 * The one android.media.MediaPlayer that all players share, and the player view (the listener)
 * that currently shows it.
 */
public class GSYVideoManager {

    private static GSYVideoManager videoManager;

    /**
     * The stub always plays through the platform android.media.MediaPlayer, while the library
     * chooses its player through PlayerFactory and uses IJKPlayer unless another is set.
     */
    private MediaPlayer mediaPlayer;
    private GSYBaseVideoPlayer listener;
    private Surface surface;
    private boolean needMute = false;
    private boolean prepared = false;
    private int videoWidth;
    private int videoHeight;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    /** Plays without sound while set. */
    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        applyVolume();
    }

    public boolean isNeedMute() {
        return needMute;
    }

    /** Leaves the fullscreen player of this activity, if one is showing; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = scanForActivity(context);
        if (activity == null) {
            return false;
        }
        ViewGroup vp = activity.findViewById(android.R.id.content);
        View full = vp == null ? null : vp.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID);
        if (full instanceof GSYBaseVideoPlayer) {
            ((GSYBaseVideoPlayer) full).onBackFullscreen();
            return true;
        }
        return false;
    }

    /** Stops and frees the player; the view that showed it goes back to its start state. */
    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYBaseVideoPlayer old = manager.listener;
        manager.listener = null;
        manager.releaseMediaPlayer();
        if (old != null) {
            old.onVideoReset();
        }
    }

    public static void onPause() {
        GSYVideoManager manager = instance();
        if (manager.listener != null) {
            manager.listener.onVideoPause();
        }
    }

    public static void onResume() {
        GSYVideoManager manager = instance();
        if (manager.listener != null) {
            manager.listener.onVideoResume();
        }
    }

    public static Activity scanForActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    // ---- used by the player views ----

    public GSYBaseVideoPlayer listener() {
        return listener;
    }

    /** Hands the playing video to another view (into or out of fullscreen). */
    public void setListener(GSYBaseVideoPlayer player) {
        listener = player;
    }

    /** Prepares url for player, which then gets onVideoPrepared (or onVideoError). */
    public void prepare(final GSYBaseVideoPlayer player, String url, Map<String, String> headers, boolean looping) {
        GSYBaseVideoPlayer old = listener;
        releaseMediaPlayer();
        if (old != null && old != player) {
            old.onVideoReset();
        }
        listener = player;
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        try {
            mp.setDataSource(player.getContext(), Uri.parse(url), headers);
            mp.setLooping(looping);
            if (surface != null) {
                mp.setSurface(surface);
            }
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer m) {
                    if (m != mediaPlayer) {
                        return;
                    }
                    prepared = true;
                    applyVolume();
                    m.start();
                    if (listener != null) {
                        listener.onVideoPrepared();
                    }
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer m) {
                    if (m == mediaPlayer && listener != null) {
                        listener.onVideoCompletion();
                    }
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer m, int what, int extra) {
                    if (m == mediaPlayer) {
                        GSYBaseVideoPlayer failed = listener;
                        releaseMediaPlayer();
                        if (failed != null) {
                            failed.onVideoError();
                        }
                    }
                    return true;
                }
            });
            mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer m, int width, int height) {
                    videoWidth = width;
                    videoHeight = height;
                    if (listener != null) {
                        listener.onVideoSizeChanged();
                    }
                }
            });
            mp.prepareAsync();
        } catch (Exception e) {
            releaseMediaPlayer();
            player.onVideoError();
        }
    }

    public void setDisplay(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /** The surface is going away; the player keeps playing sound until another surface comes. */
    public void releaseSurface(Surface surface) {
        if (this.surface == surface) {
            setDisplay(null);
        }
    }

    public void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void seekTo(int position) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = needMute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        videoWidth = 0;
        videoHeight = 0;
    }
}
