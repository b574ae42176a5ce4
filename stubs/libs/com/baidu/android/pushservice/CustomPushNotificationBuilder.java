// Stand-in for the Baidu push SDK: the look of a push notification.
package com.baidu.android.pushservice;

import android.content.Context;

public class CustomPushNotificationBuilder {
    final int layoutId, iconId, titleId, textId;
    int flags, defaults, statusbarIcon, layoutDrawable;

    /**
     * This stub only stores these ids and settings; unlike the Baidu SDK, it builds no
     * notification view from them.
     */
    public CustomPushNotificationBuilder(Context context, int layoutId, int iconId, int titleId, int textId) {
        this.layoutId = layoutId;
        this.iconId = iconId;
        this.titleId = titleId;
        this.textId = textId;
    }

    public void setNotificationFlags(int flags) {
        this.flags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        this.defaults = defaults;
    }

    public void setStatusbarIcon(int icon) {
        statusbarIcon = icon;
    }

    public void setLayoutDrawable(int drawable) {
        layoutDrawable = drawable;
    }
}
