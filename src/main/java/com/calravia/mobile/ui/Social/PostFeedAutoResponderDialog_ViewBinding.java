/*
 * Finds the dialog's message text, share button and close card in its inflated view and stores
 * them in the dialog's fields, then clears those fields on unbind. ButterKnife.bind in the dialog
 * finds and uses this class.
 */
package com.calravia.mobile.ui.Social;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.mobile.R;

public class PostFeedAutoResponderDialog_ViewBinding implements Unbinder {
  private PostFeedAutoResponderDialog target;

  @UiThread
  public PostFeedAutoResponderDialog_ViewBinding(PostFeedAutoResponderDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is of
    // another type, and the quoted field text goes into that message.
    target.tvMessgae = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessgae'", TextView.class);
    target.btnShareApp = Utils.findRequiredViewAsType(source, R.id.btn_shareapp, "field 'btnShareApp'", Button.class);
    target.cardClose = Utils.findRequiredViewAsType(source, R.id.card_close, "field 'cardClose'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostFeedAutoResponderDialog target = this.target;
    // Clearing target before the fields are nulled makes a second unbind call throw here instead
    // of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessgae = null;
    target.btnShareApp = null;
    target.cardClose = null;
  }
}
