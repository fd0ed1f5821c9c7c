/*
 * Callbacks reporting progress and whether a chat message was sent.
 */
package com.calravia.mobile.views;

public interface ChatView {
    public void showProgress();
    public void hideProgress();
    public void onMsgSentSuccess();
    public void onMsgSentFailed();
}
