package com.ss.android.common.util;

import java.math.BigInteger;
import java.security.MessageDigest;

/** Cache keys: the MD5 of a string in hex, null for null. */
public final class HashUtils {
    private HashUtils() {
    }

    public static String hash(String s) {
        if (s == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
