/*
 * Receives a list of RechargeItem built from the answer to the GetLastRecharge request.
 */
package com.norvalia.callbacks;

import com.norvalia.data.RechargeItem;

import java.util.ArrayList;

/**
 * Receives the recharges that GetLastRecharge returned.
 */
public interface LastRechargeCallback {
    void onResult(ArrayList<RechargeItem> result);
}
