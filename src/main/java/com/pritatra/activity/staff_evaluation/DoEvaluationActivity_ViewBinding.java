/*
 * Binds DoEvaluationActivity's view fields by looking up each id in a source view, and clears them
 * again on unbind. The one-argument constructor uses the activity window's decor view as the
 * source. The two-argument constructor assigns all sixteen fields and fails if a view is missing
 * or has the wrong type. unbind nulls the same sixteen fields and may only be called once.
 */
package com.pritatra.activity.staff_evaluation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritatra.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class DoEvaluationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private DoEvaluationActivity target;

  public DoEvaluationActivity_ViewBinding(DoEvaluationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Must run after the activity's content view is set, or the id lookups will find no views.
   */
  public DoEvaluationActivity_ViewBinding(DoEvaluationActivity target, View source) {
    this.target = target;

    target.ivBackIcon = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'ivBackIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvStaffName = Utils.findRequiredViewAsType(source, R.id.tv_staff_name, "field 'tvStaffName'", TextView.class);
    target.tvStaffJob = Utils.findRequiredViewAsType(source, R.id.tv_staff_job, "field 'tvStaffJob'", TextView.class);
    target.ivIconZanUp = Utils.findRequiredViewAsType(source, R.id.iv_icon_zan_up, "field 'ivIconZanUp'", ImageView.class);
    target.tvZanUpNumber = Utils.findRequiredViewAsType(source, R.id.tv_zan_up_number, "field 'tvZanUpNumber'", TextView.class);
    target.ivIconZanDown = Utils.findRequiredViewAsType(source, R.id.iv_icon_zan_down, "field 'ivIconZanDown'", ImageView.class);
    target.tvZanDownNumber = Utils.findRequiredViewAsType(source, R.id.tv_zan_down_number, "field 'tvZanDownNumber'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.tflTags = Utils.findRequiredViewAsType(source, R.id.tfl_tags, "field 'tflTags'", TagFlowLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.tvInputSize = Utils.findRequiredViewAsType(source, R.id.tv_input_size, "field 'tvInputSize'", TextView.class);
  }

  @Override
  public void unbind() {
    DoEvaluationActivity target = this.target;
    // A second call throws IllegalStateException instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackIcon = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTitle = null;
    target.ivHead = null;
    target.tvStaffName = null;
    target.tvStaffJob = null;
    target.ivIconZanUp = null;
    target.tvZanUpNumber = null;
    target.ivIconZanDown = null;
    target.tvZanDownNumber = null;
    target.tvText = null;
    target.tflTags = null;
    target.etContent = null;
    target.ivVoice = null;
    target.tvInputSize = null;
  }
}
