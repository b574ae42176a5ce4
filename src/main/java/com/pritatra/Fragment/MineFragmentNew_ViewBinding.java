/*
 * Connects the mine tab fragment's view fields to the views of its layout, and later clears them.
 * The constructor keeps the fragment as target and fills each field through
 * Utils.findRequiredViewAsType, which looks the id up in source and casts the view. An absent id
 * or a view of another class makes that call throw, so the layout must contain every id listed.
 * unbind reverses the process: it drops the target and sets every field back to null, which
 * releases the views. unbind can succeed only once for each constructed binding.
 */
package com.pritatra.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;

/**
 * Binds the mine tab's views by id. A missing id or a wrong view type throws.
 */
public class MineFragmentNew_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as cleared.
   */
  private MineFragmentNew target;

  /**
   * source is the root view that each id is searched under. The description string names the field
   * in the exception that is thrown when a lookup fails.
   */
  public MineFragmentNew_ViewBinding(MineFragmentNew target, View source) {
    this.target = target;

    // The fields are assigned directly, so they must not be private in MineFragmentNew, and this
    // class must stay in the same package.
    target.userIconImageView = Utils.findRequiredViewAsType(source, R.id.userIcon, "field 'userIconImageView'", ImageView.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userNameView'", TextView.class);
    target.tvServerMore = Utils.findRequiredViewAsType(source, R.id.tv_server_more, "field 'tvServerMore'", TextView.class);
    target.server1Badge = Utils.findRequiredViewAsType(source, R.id.server_1_badge, "field 'server1Badge'", TextView.class);
    target.server2Badge = Utils.findRequiredViewAsType(source, R.id.server_2_badge, "field 'server2Badge'", TextView.class);
    target.server3Badge = Utils.findRequiredViewAsType(source, R.id.server_3_badge, "field 'server3Badge'", TextView.class);
    target.server4Badge = Utils.findRequiredViewAsType(source, R.id.server_4_badge, "field 'server4Badge'", TextView.class);
    target.rlServer1 = Utils.findRequiredViewAsType(source, R.id.rl_server_1, "field 'rlServer1'", RelativeLayout.class);
    target.server1 = Utils.findRequiredViewAsType(source, R.id.server_1, "field 'server1'", ImageView.class);
    target.rlServer2 = Utils.findRequiredViewAsType(source, R.id.rl_server_2, "field 'rlServer2'", RelativeLayout.class);
    target.server2 = Utils.findRequiredViewAsType(source, R.id.server_2, "field 'server2'", ImageView.class);
    target.rlServer3 = Utils.findRequiredViewAsType(source, R.id.rl_server_3, "field 'rlServer3'", RelativeLayout.class);
    target.server3 = Utils.findRequiredViewAsType(source, R.id.server_3, "field 'server3'", ImageView.class);
    target.rlServer4 = Utils.findRequiredViewAsType(source, R.id.rl_server_4, "field 'rlServer4'", RelativeLayout.class);
    target.server4 = Utils.findRequiredViewAsType(source, R.id.server_4, "field 'server4'", ImageView.class);
    target.rlMineDdHistory = Utils.findRequiredViewAsType(source, R.id.rl_mine_dd_history, "field 'rlMineDdHistory'", RelativeLayout.class);
    target.rlMineHd = Utils.findRequiredViewAsType(source, R.id.rl_mine_hd, "field 'rlMineHd'", RelativeLayout.class);
    target.rlMineDd = Utils.findRequiredViewAsType(source, R.id.rl_mine_dd, "field 'rlMineDd'", RelativeLayout.class);
    target.rlMineFb = Utils.findRequiredViewAsType(source, R.id.rl_mine_fb, "field 'rlMineFb'", RelativeLayout.class);
    target.rlMineYs = Utils.findRequiredViewAsType(source, R.id.rl_mine_ys, "field 'rlMineYs'", RelativeLayout.class);
    target.rlMineFc = Utils.findRequiredViewAsType(source, R.id.rl_mine_fc, "field 'rlMineFc'", RelativeLayout.class);
    target.rlMineZhsq = Utils.findRequiredViewAsType(source, R.id.rl_mine_zhsq, "field 'rlMineZhsq'", RelativeLayout.class);
    target.rlMineYldk = Utils.findRequiredViewAsType(source, R.id.rl_mine_yldk, "field 'rlMineYldk'", RelativeLayout.class);
    // The field name and the id differ here: rlMineKmjl receives the view whose id is
    // rl_mine_sjkm.
    target.rlMineKmjl = Utils.findRequiredViewAsType(source, R.id.rl_mine_sjkm, "field 'rlMineKmjl'", RelativeLayout.class);
    target.rlMineDzfp = Utils.findRequiredViewAsType(source, R.id.rl_mine_dzfp, "field 'rlMineDzfp'", RelativeLayout.class);
    target.rlMineCpfk = Utils.findRequiredViewAsType(source, R.id.rl_mine_cpfk, "field 'rlMineCpfk'", RelativeLayout.class);
    target.rlMineGywm = Utils.findRequiredViewAsType(source, R.id.rl_mine_gywm, "field 'rlMineGywm'", RelativeLayout.class);
    target.rlMineSmpj = Utils.findRequiredViewAsType(source, R.id.rl_mine_smpj, "field 'rlMineSmpj'", RelativeLayout.class);
    target.rlGuideServer = Utils.findRequiredViewAsType(source, R.id.rl_guide_server, "field 'rlGuideServer'", RelativeLayout.class);
    target.ivMember = Utils.findRequiredViewAsType(source, R.id.iv_member, "field 'ivMember'", ImageView.class);
    target.tvCzz = Utils.findRequiredViewAsType(source, R.id.tv_czz, "field 'tvCzz'", TextView.class);
    target.ivIconJfV = Utils.findRequiredViewAsType(source, R.id.iv_icon_jf_v, "field 'ivIconJfV'", ImageView.class);
    target.tvJf = Utils.findRequiredViewAsType(source, R.id.tv_jf, "field 'tvJf'", TextView.class);
    target.ivGoPoints = Utils.findRequiredViewAsType(source, R.id.iv_go_points, "field 'ivGoPoints'", ImageView.class);
    target.ivServerRight = Utils.findRequiredViewAsType(source, R.id.iv_server_right, "field 'ivServerRight'", ImageView.class);
    // Typed as View, so a view of any class at this id passes the type check.
    target.vDivider = Utils.findRequiredViewAsType(source, R.id.v_divider, "field 'vDivider'", View.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.rlMineSet = Utils.findRequiredViewAsType(source, R.id.rl_mine_set, "field 'rlMineSet'", RelativeLayout.class);
    target.rlLoginLayer = Utils.findRequiredViewAsType(source, R.id.rl_login_layer, "field 'rlLoginLayer'", RelativeLayout.class);
    target.rlNoLoginLayer = Utils.findRequiredViewAsType(source, R.id.rl_no_login_layer, "field 'rlNoLoginLayer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copied into a local first, so the field can be cleared before the target's fields are
    // nulled.
    MineFragmentNew target = this.target;
    // A second call finds the target already null and throws, instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as released even if a later step fails.
    this.target = null;

    // From here on, the fragment must not touch these views until a new binding is created for a
    // new view.
    target.userIconImageView = null;
    target.userNameView = null;
    target.tvServerMore = null;
    target.server1Badge = null;
    target.server2Badge = null;
    target.server3Badge = null;
    target.server4Badge = null;
    target.rlServer1 = null;
    target.server1 = null;
    target.rlServer2 = null;
    target.server2 = null;
    target.rlServer3 = null;
    target.server3 = null;
    target.rlServer4 = null;
    target.server4 = null;
    target.rlMineDdHistory = null;
    target.rlMineHd = null;
    target.rlMineDd = null;
    target.rlMineFb = null;
    target.rlMineYs = null;
    target.rlMineFc = null;
    target.rlMineZhsq = null;
    target.rlMineYldk = null;
    target.rlMineKmjl = null;
    target.rlMineDzfp = null;
    target.rlMineCpfk = null;
    target.rlMineGywm = null;
    target.rlMineSmpj = null;
    target.rlGuideServer = null;
    target.ivMember = null;
    target.tvCzz = null;
    target.ivIconJfV = null;
    target.tvJf = null;
    target.ivGoPoints = null;
    target.ivServerRight = null;
    target.vDivider = null;
    target.tvLogin = null;
    target.rlMineSet = null;
    target.rlLoginLayer = null;
    target.rlNoLoginLayer = null;
  }
}
