/*
 * Attaches the views of a door-opening screen's layout to the matching fields of a
 * BLEOpenDoorActivity, and later releases them. The constructor looks up eighteen views by
 * resource id inside a root view and casts each one to its field's type. unbind then clears the
 * same eighteen fields. The binding keeps the activity only between these two calls, so unbind
 * runs once, after binding, when the views are no longer needed.
 */
package com.pritatra.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;
import com.pritatra.view.RadarScanView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BLEOpenDoorActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields are filled. It becomes null once unbind has run, and that is
   * how a second unbind is detected.
   */
  private BLEOpenDoorActivity target;

  /**
   * Uses the window's decor view as the search root, so every id must already be in the activity's
   * content; the layout has to be set before this runs.
   */
  public BLEOpenDoorActivity_ViewBinding(BLEOpenDoorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BLEOpenDoorActivity_ViewBinding(BLEOpenDoorActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view is not of the given class.
    // The quoted string names the field in that error, so the first missing view stops binding and
    // leaves the later fields unset.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", RelativeLayout.class);
    target.opendoorDesc = Utils.findRequiredViewAsType(source, R.id.opendoor_desc, "field 'opendoorDesc'", TextView.class);
    target.scanview = Utils.findRequiredViewAsType(source, R.id.scanview, "field 'scanview'", RadarScanView.class);
    target.scanRlRl = Utils.findRequiredViewAsType(source, R.id.scan_rl_rl, "field 'scanRlRl'", RelativeLayout.class);
    target.scaningTv = Utils.findRequiredViewAsType(source, R.id.scaning_tv, "field 'scaningTv'", TextView.class);
    target.ivReIcon = Utils.findRequiredViewAsType(source, R.id.iv_re_icon, "field 'ivReIcon'", ImageView.class);
    target.rlRescanBtn = Utils.findRequiredViewAsType(source, R.id.rl_rescan_btn, "field 'rlRescanBtn'", RelativeLayout.class);
    target.scanRl = Utils.findRequiredViewAsType(source, R.id.scan_rl, "field 'scanRl'", RelativeLayout.class);
    target.vpDoor = Utils.findRequiredViewAsType(source, R.id.vp_door, "field 'vpDoor'", ViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.doorsLl = Utils.findRequiredViewAsType(source, R.id.doors_ll, "field 'doorsLl'", LinearLayout.class);
    target.begin = Utils.findRequiredViewAsType(source, R.id.begin, "field 'begin'", Button.class);
    target.pause = Utils.findRequiredViewAsType(source, R.id.pause, "field 'pause'", Button.class);
    target.continues = Utils.findRequiredViewAsType(source, R.id.continues, "field 'continues'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
    target.end = Utils.findRequiredViewAsType(source, R.id.end, "field 'end'", Button.class);
  }

  @Override
  public void unbind() {
    // Takes a local copy and nulls the field before clearing the views, so a repeated call hits
    // the IllegalStateException instead of touching the activity again.
    BLEOpenDoorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the view hierarchy be collected even if the activity object
    // lives on.
    target.back = null;
    target.ivRight = null;
    target.topbar = null;
    target.opendoorDesc = null;
    target.scanview = null;
    target.scanRlRl = null;
    target.scaningTv = null;
    target.ivReIcon = null;
    target.rlRescanBtn = null;
    target.scanRl = null;
    target.vpDoor = null;
    target.magicIndicator = null;
    target.doorsLl = null;
    target.begin = null;
    target.pause = null;
    target.continues = null;
    target.cancel = null;
    target.end = null;
  }
}
