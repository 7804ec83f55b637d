/*
 * Carries one call's outcome to the listener and turns it into a JSON object with response,
 * message and requestCode; RalranoIapCore builds every instance through its result method, which
 * picks the message from the code.
 */
package com.ralrano.android.iap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's response code (0 is OK, negative codes are the core's own), a message, and the
 * caller's request code, -1 where a call has none.
 */
public class IapResult {
    private int response;
    private String message;
    private int requestCode;

    public IapResult(int response, String message, int requestCode) {
        this.response = response;
        this.message = message;
        this.requestCode = requestCode;
    }

    /** Returns null if building fails. */
    public JSONObject toJSONObject() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("response", response);
            // A null message leaves the key out, because org.json's put removes a name that is
            // given null.
            json.put("message", message);
            json.put("requestCode", requestCode);
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }
}
