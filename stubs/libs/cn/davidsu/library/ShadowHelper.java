// Stand-in for ShadowHelper (cn.davidsu.library): gives the view a background of a rounded shape
// in the shadow colour with the content shape inset by the radius and shifted by the offsets.
package cn.davidsu.library;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

public class ShadowHelper {
    public static void setShadowBgForView(View view, ShadowConfig.Builder config) {
        int r = config.radius;
        GradientDrawable shadow = new GradientDrawable();
        shadow.setColor(config.shadowColor);
        shadow.setCornerRadius(r);
        GradientDrawable content = new GradientDrawable();
        content.setColor(config.color);
        content.setCornerRadius(r);
        LayerDrawable background = new LayerDrawable(new Drawable[]{shadow, content});
        background.setLayerInset(1, r - config.offsetX, r - config.offsetY, r + config.offsetX, r + config.offsetY);
        view.setBackground(background);
    }
}
