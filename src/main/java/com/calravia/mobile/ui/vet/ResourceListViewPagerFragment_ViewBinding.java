/*
 * Butter Knife binding for the list fragment: the constructor finds tv_default_msg in the inflated
 * view and assigns it to the fragment's field, failing if the view is missing, and unbind clears
 * that field and throws if it is called a second time.
 */
package com.calravia.mobile.ui.vet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.mobile.R;

public class ResourceListViewPagerFragment_ViewBinding implements Unbinder {
  private ResourceListViewPagerFragment target;

  @UiThread
  public ResourceListViewPagerFragment_ViewBinding(ResourceListViewPagerFragment target, View source) {
    this.target = target;

    target.tvDefaultMsg = Utils.findRequiredViewAsType(source, R.id.tv_default_msg, "field 'tvDefaultMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourceListViewPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDefaultMsg = null;
  }
}
