/*
 * Encodes the signed-in member's mobile number and password with the complaint type and remark,
 * and posts them under the given method name through BasePage.postRequest. When the listener
 * fires, the callback gets the status code read from AppSession; the answer object passed to
 * onResponse is not read here.
 */
package com.norvalia.tasks;

import android.content.Context;

import com.android.volley.Response;
import com.norvalia.BasePage;
import com.norvalia.callbacks.ComplaintCallback;
import com.norvalia.data.AppSession;

import org.json.JSONObject;

/**
 * Registers a complaint for the signed-in member and calls back with the answer's status.
 */
public class ComplaintTask {

    Context context;
    ComplaintCallback callback;
    String complaintType, complaintText;

    public ComplaintTask(Context context, ComplaintCallback callback, String complaintType, String complaintText) {
        this.context = context;
        this.callback = callback;
        this.complaintType = complaintType;
        this.complaintText = complaintText;
    }

    /**
     * The method names the server operation; RechargeTest reaches it as ComplaintRegister.
     */
    public void sendRequest(String method) {
        String request = BasePage.encodeRequest("MOBILENO", AppSession.getLoginMobileNo(), "PASSWORD", AppSession.getLoginPassword(),
                "TYPE", complaintType, "REMARK", complaintText);
        BasePage.postRequest(context, method, request, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject answer) {
                callback.onResult(AppSession.getStatusCode());
            }
        });
    }
}
