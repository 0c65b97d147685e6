/*
 * Receives one status string. LoginPage treats "0" as a successful sign-in.
 */
package com.norvalia.callbacks;

/**
 * Receives the status code of a request that answers with a status only.
 */
public interface ComplaintCallback {
    void onResult(String result);
}
