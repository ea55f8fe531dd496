// Stand-in for Getui's push SDK entry point com.igexin.sdk.PushManager (not served on Maven
// Central), written from this project's callers. There is no push service: the client id is a
// stable id made from the package name, feedback messages are recorded, and deliverPayload() hands
// a pass-through message to the app's receiver the way Getui's service would (a broadcast with
// extras action=10001, payload, taskid, messageid).
package com.igexin.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {

    /** The receiver that the app's manifest registers for Getui's broadcasts. */
    private static final String RECEIVER = "cn.obraro.mobile.sswt.receiver.PushReceiver";
    private static final int ACTION_GET_MSG_DATA = 10001;

    private static PushManager instance;

    private final List<String> feedbackMessages = new ArrayList<String>();

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
    }

    public String getClientid(Context context) {
        return UUID.nameUUIDFromBytes(("getui:" + context.getPackageName()).getBytes())
                .toString().replace("-", "");
    }

    /** Records "taskid/messageid/actionid" (see getFeedbackMessages) and reports it as sent. */
    public synchronized boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        feedbackMessages.add(taskid + "/" + messageid + "/" + actionid);
        return true;
    }

    public synchronized List<String> getFeedbackMessages() {
        return new ArrayList<String>(feedbackMessages);
    }

    /** Delivers a pass-through message (payload bytes, e.g. UTF-8 JSON) to the app's push receiver. */
    public void deliverPayload(Context context, String taskid, String messageid, byte[] payload) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), RECEIVER));
        intent.putExtra("action", ACTION_GET_MSG_DATA);
        intent.putExtra("payload", payload);
        intent.putExtra("taskid", taskid);
        intent.putExtra("messageid", messageid);
        context.sendBroadcast(intent);
    }
}
