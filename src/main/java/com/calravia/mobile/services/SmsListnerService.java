/*
 * Delivers each received text message to one listener held in a static field that bindListener
 * sets and unbindListener clears. Broadcasts that arrive while no listener is bound are ignored.
 */
package com.calravia.mobile.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.calravia.mobile.interfaces.SmsListener;

/**
 * Receives incoming text messages and hands each message's body to the bound listener.
 */
public class SmsListnerService extends BroadcastReceiver {

    /**
     * Static, so a listener bound through any instance is seen by every instance, including one
     * the system creates to deliver a broadcast.
     */
    private static SmsListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener == null || !Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            return;
        }
        StringBuilder body = new StringBuilder();
        // A long message arrives in several parts, which are joined in order into one body.
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            body.append(message.getMessageBody());
        }
        listener.messageReceived(body.toString());
    }

    public void bindListener(SmsListener smsListener) {
        listener = smsListener;
    }

    public void unbindListener() {
        listener = null;
    }
}
