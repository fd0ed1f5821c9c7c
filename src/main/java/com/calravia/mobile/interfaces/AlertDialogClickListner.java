/*
 * Callback contract for dialog button taps, keyed by dialog id, with an optional payload.
 */
package com.calravia.mobile.interfaces;

public interface AlertDialogClickListner {
    void  onPositiveClicked(int dialogId);
    void  onPositiveClicked(int dialogId,Object parms);
    void  onNegativeClicked(int dialogId);
    void  onNegativeClicked(int dialogId, Object param);
}
