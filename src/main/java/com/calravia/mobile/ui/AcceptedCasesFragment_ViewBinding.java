/*
 * Sets AcceptedCasesFragment's recyclerView from the given view when constructed, and unbind sets
 * it back to null. A binding can be unbound only once.
 */
package com.calravia.mobile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import carbon.widget.RecyclerView;

import com.calravia.mobile.R;

/**
 * Binds AcceptedCasesFragment's list from its inflated layout and clears it again on unbind.
 */
public class AcceptedCasesFragment_ViewBinding implements Unbinder {
  private AcceptedCasesFragment target;

  @UiThread
  public AcceptedCasesFragment_ViewBinding(AcceptedCasesFragment target, View source) {
    this.target = target;

    // Throws if R.id.recycler_view is missing from the view or is not a carbon RecyclerView, so a
    // layout mismatch shows up at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcceptedCasesFragment target = this.target;
    // A second unbind throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
