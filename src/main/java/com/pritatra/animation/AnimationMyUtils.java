package com.pritatra.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;

public class AnimationMyUtils {

    /**
     * Fades the view in from transparent over 300 ms.
     */
    public static void alpha(View view) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        view.startAnimation(animation);
    }
}
