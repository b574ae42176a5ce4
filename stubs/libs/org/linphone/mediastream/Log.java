/*
 * Stand-in for linphone's org.linphone.mediastream.Log (part of the vendor's native SIP stack, which no
 * registry serves): writes its arguments, joined, to the Android log.
 */
package org.linphone.mediastream;

public final class Log {

    private Log() {
    }

    public static void e(Object... objects) {
        StringBuilder message = new StringBuilder();
        for (Object object : objects) {
            message.append(object);
        }
        android.util.Log.e("linphone", message.toString());
    }
}
