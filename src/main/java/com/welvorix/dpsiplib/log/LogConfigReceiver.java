package com.welvorix.dpsiplib.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the log config saved by another LogClient (e.g. in another process); a client's own change
 * is already in its memory.
 */
final class LogConfigReceiver extends BroadcastReceiver {
    private final LogClient client;

    LogConfigReceiver(LogClient client) {
        this.client = client;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getLongExtra("current_client_id", 0L) != this.client.clientId) {
            LogClient.init(context);
        }
    }
}
