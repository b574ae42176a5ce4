/*
 * Keeps at most one static MediaPlayer for a raw resource, and reads or sets stream volumes
 * through an AudioManager the caller passes in. play calls stop first, so an earlier sound is
 * stopped and released before the next player is created. stop can be called when nothing is
 * playing.
 */
package com.welvorix.dpsiplib.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

public class MediaPlayerUtil {

	private static MediaPlayer player;

	public static int getStreamVolume(AudioManager am, int streamType) {
		return am.getStreamVolume(streamType);
	}

	public static float getStreamVolumePercentage(AudioManager am, int streamType) {
		// Gets the current volume as a share of the maximum: 5 of 15 gives about 0.33.
		return (float) am.getStreamVolume(streamType) / am.getStreamMaxVolume(streamType);
	}

	public static boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public static boolean play(Context context, int resId, boolean loop) {
		stop();

		player = MediaPlayer.create(context, resId);
		// MediaPlayer.create returns null when the resource cannot be prepared; then nothing plays
		// and player stays null, though true is still returned.
		if (player != null) {
			player.setLooping(loop);
			player.start();
		}

		return true;
	}

	public static boolean setStreamVolume(AudioManager am, int streamType, int value) {
		am.setStreamVolume(streamType, value, 0);
		return true;
	}

	public static boolean setStreamVolumePercentage(AudioManager am, int streamType, float value) {
		// The cast truncates toward zero: a maximum of 15 at 0.5 gives 7.
		int intVal = (int) (am.getStreamMaxVolume(streamType) * value);
		am.setStreamVolume(streamType, intVal, 0);
		return true;
	}

	public static boolean stop() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			// Releasing frees the native player, whether or not it was playing.
			player.release();
		}

		player = null;
		return true;
	}
}
