/*
 * Binds DialogPetPicker's three view fields to views found by id in the inflated layout, and
 * clears them again on unbind.
 */
package com.calravia.mobile.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.mobile.R;

public class DialogPetPicker_ViewBinding implements Unbinder {
    private DialogPetPicker target;

    @UiThread
    public DialogPetPicker_ViewBinding(DialogPetPicker target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name goes into that error.
        target.listUserPet = Utils.findRequiredViewAsType(source, R.id.list_user_pet, "field 'listUserPet'", RecyclerView.class);

        target.btnAddPet=Utils.findRequiredViewAsType(source, R.id.btn_add_pet, "field 'btnAddPet'", Button.class);
        target.llAddPetContainer=Utils.findRequiredViewAsType(source, R.id.ll_add_pet, "field 'llAddPetContainer'", LinearLayout.class);


    }

    @Override
    @CallSuper
    public void unbind() {
        DialogPetPicker target = this.target;
        // target is set to null after the first unbind, so a second call throws instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listUserPet = null;
        target.btnAddPet = null;
        target.llAddPetContainer = null;
    }
}
