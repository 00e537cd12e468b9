package com.ss.android.common;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the bytes of a push payload into a message.
 */
public final class PayloadParser {

    private PayloadParser() {
    }

    /**
     * The payload as a JSON object; plain text becomes {"text": payload} when wrapText is set.
     * Returns null for no payload, or for plain text without wrapText.
     */
    public static JSONObject parse(byte[] payload, boolean wrapText) throws JSONException {
        if (payload == null) {
            return null;
        }
        String text = new String(payload, StandardCharsets.UTF_8);
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return wrapText ? new JSONObject().put("text", text) : null;
        }
    }
}
