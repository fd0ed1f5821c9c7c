/*
 * Holds ButterKnife view bindings for PostCaseAutoResponderDialog: the constructor looks up six
 * views in the given root by id and assigns them to the dialog's fields. unbind clears those
 * fields. Bindings can be cleared only once, because a second unbind call throws.
 */
package com.calravia.mobile.ui.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.mobile.R;

public class PostCaseAutoResponderDialog_ViewBinding implements Unbinder {
  private PostCaseAutoResponderDialog target;

  @UiThread
  public PostCaseAutoResponderDialog_ViewBinding(PostCaseAutoResponderDialog target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type; the quoted name appears in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvReachValue = Utils.findRequiredViewAsType(source, R.id.tv_reach_value, "field 'tvReachValue'", TextView.class);
    target.tvReachLable = Utils.findRequiredViewAsType(source, R.id.tv_reach_lable, "field 'tvReachLable'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.btnShareApp = Utils.findRequiredViewAsType(source, R.id.btn_shareapp, "field 'btnShareApp'", Button.class);
    target.cardClose = Utils.findRequiredViewAsType(source, R.id.card_close, "field 'cardClose'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostCaseAutoResponderDialog target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvReachValue = null;
    target.tvReachLable = null;
    target.tvMessage = null;
    target.btnShareApp = null;
    target.cardClose = null;
  }
}
