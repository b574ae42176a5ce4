/*
 * Plays a sound through one MediaPlayer held by a process-wide instance. play releases any
 * previous player before it creates a new one, so only one sound plays at a time. stop halts
 * playback but keeps the player until release frees it.
 */
package com.obdafen.qcloudsdk.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * 回铃音播放
 */
public class AudioManage {

    private static AudioManage instance;
    private final Context mContext;
    private MediaPlayer mPlayer;

    private AudioManage(Context context) {
        // Keeping the application context means the long-lived instance holds no Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * @param saveDir 铃声文件目录（当前铃声均来自资源）
     */
    public static synchronized AudioManage getInstance(Context context, String saveDir) {
        // Only the context from the first call is used; later calls return the same instance.
        if (instance == null) {
            instance = new AudioManage(context);
        }
        return instance;
    }

    public void play(Uri uri, boolean looping) {
        release();
        mPlayer = new MediaPlayer();
        try {
            // Plays on the voice-call stream, so its volume follows the in-call volume rather than
            // the media volume.
            mPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            mPlayer.setDataSource(mContext, uri);
            mPlayer.setLooping(looping);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException | RuntimeException e) {
            LogUtils.w("AudioManage", "play " + uri + " failed: " + e.getMessage());
        }
    }

    public void stop() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
