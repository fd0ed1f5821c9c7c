/*
 * Binds and releases the four views of SettingsFragment's layout: the constructor looks each one
 * up by id in the inflated view and assigns it to the fragment's field, and unbind, called from
 * onDestroyView, nulls them again.
 */
package com.calravia.mobile.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.calravia.mobile.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type, so layout ids and field types must match.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_settings, "field 'recyclerView'", RecyclerView.class);
    target.llFbConnect = Utils.findRequiredViewAsType(source, R.id.ll_fb_connect, "field 'llFbConnect'", LinearLayout.class);
    target.fbLoginBtn = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'fbLoginBtn'", LoginButton.class);
    target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txtStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // Clearing target first makes a second unbind throw rather than silently repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llFbConnect = null;
    target.fbLoginBtn = null;
    target.txtStatus = null;
  }
}
