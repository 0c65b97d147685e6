/*
 * Posts the signed-in member's credentials under the given method name. When AppSession's status
 * code is "0", it rebuilds the shared rechargeList from the answer's RECHARGES array, reading each
 * row's ten fields through the caller's keys in order. The callback then receives the list
 * whatever the status, so on any other status it gets the rows left from the previous success.
 */
package com.norvalia.tasks;

import android.content.Context;

import com.android.volley.Response;
import com.norvalia.BasePage;
import com.norvalia.callbacks.LastRechargeCallback;
import com.norvalia.data.AppSession;
import com.norvalia.data.RechargeItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the signed-in member's last recharges into rechargeList, reading each field under the
 * key given for it.
 */
public class LastRechargeTask {

    /** Cleared and refilled, never replaced: the dialog's adapter wraps this list. */
    public static final ArrayList<RechargeItem> rechargeList = new ArrayList<>();

    Context context;
    LastRechargeCallback callback;
    /**
     * Needs at least ten entries: keys[9] is read for every row, and fewer keys make onResponse
     * throw ArrayIndexOutOfBoundsException.
     */
    String[] keys;

    /**
     * The keys, in order: transaction number, service name, customer number, amount, status,
     * date, operator id, status message, service id, service type.
     */
    public LastRechargeTask(Context context, LastRechargeCallback callback, String... keys) {
        this.context = context;
        this.callback = callback;
        this.keys = keys;
    }

    public void sendRequest(String method) {
        String request = BasePage.encodeRequest("MOBILENO", AppSession.getLoginMobileNo(), "PASSWORD", AppSession.getLoginPassword());
        BasePage.postRequest(context, method, request, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject answer) {
                if (AppSession.getStatusCode().equals("0")) {
                    // Cleared in place because the field is final and shared with the adapter;
                    // clearing before the loop leaves exactly this answer's rows, in the answer's
                    // order.
                    rechargeList.clear();
                    JSONArray rows = answer.optJSONArray("RECHARGES");
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.optJSONObject(i);
                        RechargeItem item = new RechargeItem();
                        // optString returns an empty string for a missing key, so a field absent
                        // from a row becomes "" rather than null.
                        item.setTrnNo(row.optString(keys[0]));
                        item.setServiceName(row.optString(keys[1]));
                        item.setCustNo(row.optString(keys[2]));
                        item.setAmount(row.optString(keys[3]));
                        item.setStatus(row.optString(keys[4]));
                        item.setTrnDate(row.optString(keys[5]));
                        item.setOperatorId(row.optString(keys[6]));
                        item.setStatusMessage(row.optString(keys[7]));
                        item.setServiceId(row.optString(keys[8]));
                        item.setServiceType(row.optString(keys[9]));
                        rechargeList.add(item);
                    }
                }
                // Outside the status check, so every answer reaches the callback, always with the
                // same list object, either refilled or unchanged.
                callback.onResult(rechargeList);
            }
        });
    }
}
