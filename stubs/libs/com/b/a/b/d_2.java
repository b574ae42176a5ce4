// Stand-in for the obfuscated Universal Image Loader copy (com.b.a.b): d_2 holds DisplayImageOptions
// (UIL's class is final, so the copy's type can only wrap it).
package com.b.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class d_2 {
    final DisplayImageOptions options;

    public d_2(DisplayImageOptions options) {
        this.options = options;
    }
}
