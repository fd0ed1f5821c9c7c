/*
 * Connects ProfileOverviewFragment's view fields to the views in its layout and sets up click
 * handling for the settings and logout rows, then undoes all of it. The constructor looks up each
 * id in the source view and casts the result to the field's type. The two clickable rows are also
 * kept in fields of their own, so that unbind can remove their listeners. unbind clears every
 * field and can only succeed once.
 */
package com.calravia.mobile.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import carbon.widget.LinearLayout;

import com.calravia.mobile.R;

public class ProfileOverviewFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null doubles as the record that the bindings are already
   * cleared.
   */
  private ProfileOverviewFragment target;

  /**
   * Kept only so unbind can remove this row's click listener.
   */
  private View rlSettingRowView;

  private View rlLogoutRowView;

  @UiThread
  public ProfileOverviewFragment_ViewBinding(final ProfileOverviewFragment target, View source) {
    this.target = target;

    View view;
    target.rvPetList = Utils.findRequiredViewAsType(source, R.id.rv_pet_list, "field 'rvPetList'", RecyclerView.class);
    target.tvUserContact = Utils.findRequiredViewAsType(source, R.id.txt_contact_num, "field 'tvUserContact'", TextView.class);
    target.tvContactLable = Utils.findRequiredViewAsType(source, R.id.txt_contact_lable, "field 'tvContactLable'", TextView.class);
    target.txtLocationLable = Utils.findRequiredViewAsType(source, R.id.txt_location_lable, "field 'txtLocationLable'", TextView.class);
    target.txtLocationName = Utils.findRequiredViewAsType(source, R.id.txt_location_name, "field 'txtLocationName'", TextView.class);
    // LinearLayout here is the carbon widget imported above. btnAutoDetect below uses the fully
    // qualified Android LinearLayout instead.
    target.ll_petListContainer = Utils.findRequiredViewAsType(source, R.id.ll_pet_list_container, "field 'll_petListContainer'", LinearLayout.class);
    target.txtAddPet = Utils.findRequiredViewAsType(source, R.id.txt_add_pet, "field 'txtAddPet'", TextView.class);
    target.btnAutoDetect = Utils.findRequiredViewAsType(source, R.id.btn_auto_detect, "field 'btnAutoDetect'", android.widget.LinearLayout.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_contact_email, "field 'txtEmail'", TextView.class);
    target.txtEmailLable = Utils.findRequiredViewAsType(source, R.id.txt_contact_email_lable, "field 'txtEmailLable'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_lable_info, "field 'txtTitle'", TextView.class);
    target.txtSettingName = Utils.findRequiredViewAsType(source, R.id.txt_setting_name, "field 'txtSettingName'", TextView.class);
    target.txtDetect = Utils.findRequiredViewAsType(source, R.id.txt_detect, "field 'txtDetect'", TextView.class);
    target.imgIssueSpinner = Utils.findRequiredViewAsType(source, R.id.img_issue_spinner, "field 'imgIssueSpinner'", ImageView.class);
    target.txtPetLable = Utils.findRequiredViewAsType(source, R.id.txt_pet_lable, "field 'txtPetLable'", TextView.class);
    // The lookup and the cast are done separately because the same view also gets a click
    // listener. The description names both the field and the method, so an error points at both.
    view = Utils.findRequiredView(source, R.id.rl_setting_row, "field 'rlSettings' and method 'onSettingsClick'");
    target.rlSettings = Utils.castView(view, R.id.rl_setting_row, "field 'rlSettings'", RelativeLayout.class);
    rlSettingRowView = view;
    // The debouncing listener ignores a second click that arrives before the first one has
    // finished, so a quick double tap opens settings only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClick();
      }
    });
    // Only bound here. Its click listener is set in the fragment's onCreateView.
    target.rlFeedback = Utils.findRequiredViewAsType(source, R.id.rl_feedback_row, "field 'rlFeedback'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_logout_row, "field 'rlLogoutRow' and method 'onLogoutClicked'");
    target.rlLogoutRow = Utils.castView(view, R.id.rl_logout_row, "field 'rlLogoutRow'", RelativeLayout.class);
    rlLogoutRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClicked();
      }
    });
    target.txtFeedback = Utils.findRequiredViewAsType(source, R.id.txt_feedback, "field 'txtFeedback'", TextView.class);
    target.txtLogout = Utils.findRequiredViewAsType(source, R.id.txt_logout, "field 'txtLogout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileOverviewFragment target = this.target;
    // A second unbind call throws instead of failing on the fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the fragment no longer holds the views once they are gone.
    target.rvPetList = null;
    target.tvUserContact = null;
    target.tvContactLable = null;
    target.txtLocationLable = null;
    target.txtLocationName = null;
    target.ll_petListContainer = null;
    target.txtAddPet = null;
    target.btnAutoDetect = null;
    target.txtEmail = null;
    target.txtEmailLable = null;
    target.txtTitle = null;
    target.txtSettingName = null;
    target.txtDetect = null;
    target.imgIssueSpinner = null;
    target.txtPetLable = null;
    target.rlSettings = null;
    target.rlFeedback = null;
    target.rlLogoutRow = null;
    target.txtFeedback = null;
    target.txtLogout = null;

    // The listeners capture target, so they are removed so that the views do not keep the fragment
    // reachable.
    rlSettingRowView.setOnClickListener(null);
    rlSettingRowView = null;
    rlLogoutRowView.setOnClickListener(null);
    rlLogoutRowView = null;
  }
}
