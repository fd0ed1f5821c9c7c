/*
 * Binds ChatActivity's partner picture, title and back button from its window, and clears them in
 * unbind(), which throws on a second call. Field types must match the views behind these ids, or
 * the constructor fails.
 */
package com.calravia.mobile.ui.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.mobile.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    target.ivParnerPic = Utils.findRequiredViewAsType(source, R.id.ic_user_pic, "field 'ivParnerPic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivNavBack = Utils.findRequiredViewAsType(source, R.id.iv_nav_back, "field 'ivNavBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the target before clearing the fields is what lets a repeated unbind() be detected.
    ChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivParnerPic = null;
    target.tvTitle = null;
    target.ivNavBack = null;
  }
}
