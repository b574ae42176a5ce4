// Stand-in for the obfuscated Universal Image Loader copy (com.b.a.b): h is ImageLoaderConfiguration;
// a(Context) = createDefault.
package com.b.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class h {
    final ImageLoaderConfiguration configuration;

    private h(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public static h a(Context context) {
        return new h(ImageLoaderConfiguration.createDefault(context));
    }
}
