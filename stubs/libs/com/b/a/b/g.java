// Stand-in for the obfuscated Universal Image Loader copy (com.b.a.b): g is UIL's ImageLoader;
// a() = getInstance, a(h) = init, a(String, ImageView[, d_2]) = displayImage.
package com.b.a.b;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class g extends ImageLoader {
    private static volatile g instance;

    protected g() {
    }

    public static g a() {
        if (instance == null) {
            synchronized (g.class) {
                if (instance == null) instance = new g();
            }
        }
        return instance;
    }

    public void a(h configuration) {
        init(configuration.configuration);
    }

    public void a(String uri, ImageView imageView) {
        displayImage(uri, imageView);
    }

    public void a(String uri, ImageView imageView, d_2 options) {
        displayImage(uri, imageView, options.options);
    }
}
