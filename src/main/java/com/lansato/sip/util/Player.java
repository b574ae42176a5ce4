/*
 * Opens a file or URL in whichever installed app handles images, audio or video, chosen by one of
 * the PLAY_ constants.
 */
package com.lansato.sip.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Player {
    public static final int PLAY_IMAGE = 1;
    public static final int PLAY_MUSIC = 2;
    public static final int PLAY_VIDEO = 3;
    private static final String TAG = "Player";
    private Context context;

    public Player(Context context) {
        this.context = context;
    }

    /**
     * A null path does nothing. For a type other than the three constants, no data or MIME type is
     * set, so a bare view intent is started. If no app can handle the intent, startActivity throws
     * ActivityNotFoundException to the caller.
     */
    public void StartPlay(String path, int type) {
        if ( path == null)
            return;

        Intent it = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such as
        // an application or service context.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Uri uri = Uri.parse(path);
        switch (type) {
            case PLAY_IMAGE: {
                it.setDataAndType(uri, "image/*");
                break;
            }
            case PLAY_MUSIC: {
                it.setDataAndType(uri, "audio/*");
                break;
            }
            case PLAY_VIDEO: {
                it.setDataAndType(uri, "video/*");
                break;
            }
        }

        context.startActivity(it);
    }
}
