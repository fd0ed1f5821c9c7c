/*
 * Binds the activity's annotated view fields to views found by id inside a source view, which
 * defaults to the window's decor view, and sets them back to null on unbind. Each lookup uses
 * ButterKnife's required-view helpers, which fail when an id is absent or the view has the wrong
 * type, and the quoted field name labels that failure. The toolbar is not bound here, because
 * onCreate looks it up itself with findViewById.
 */
package com.calravia.mobile.ui.Social;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.mobile.R;

public class FeedDetailActivity_ViewBinding implements Unbinder {
  private FeedDetailActivity target;

  @UiThread
  public FeedDetailActivity_ViewBinding(FeedDetailActivity target) {
    // The decor view spans the whole window, so ids anywhere in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedDetailActivity_ViewBinding(FeedDetailActivity target, View source) {
    this.target = target;

    target.ivNavBack = Utils.findRequiredViewAsType(source, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtUserName'", TextView.class);
    target.rlFeedBottom = Utils.findRequiredViewAsType(source, R.id.rl_feed_bottom, "field 'rlFeedBottom'", RelativeLayout.class);
    // This view is bound as a plain View, so no type cast is checked.
    target.feedContentView = Utils.findRequiredView(source, R.id.inc_feed_content_view, "field 'feedContentView'");
    target.txtCommentHeader = Utils.findRequiredViewAsType(source, R.id.txt_comment_header, "field 'txtCommentHeader'", TextView.class);
    target.rvListComnt = Utils.findRequiredViewAsType(source, R.id.list_cmnt, "field 'rvListComnt'", RecyclerView.class);
    target.etCmnt = Utils.findRequiredViewAsType(source, R.id.et_cmnt, "field 'etCmnt'", EditText.class);
    target.btnPostCmnt = Utils.findRequiredViewAsType(source, R.id.btn_post_cmnt, "field 'btnPostCmnt'", ImageView.class);
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'txtMessage'", TextView.class);
    target.tglApproveFeed = Utils.findRequiredViewAsType(source, R.id.switch_feedaction, "field 'tglApproveFeed'", SwitchCompat.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedDetailActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNavBack = null;
    target.txtUserName = null;
    target.rlFeedBottom = null;
    target.feedContentView = null;
    target.txtCommentHeader = null;
    target.rvListComnt = null;
    target.etCmnt = null;
    target.btnPostCmnt = null;
    target.txtMessage = null;
    target.tglApproveFeed = null;
    target.nestedScrollView = null;
  }
}
