package com.ss.android.sdk;

/** The kinds of item that have comments, by their code. */
public enum ItemType {
    ARTICLE(4);

    private final int code;

    ItemType(int code) {
        this.code = code;
    }

    /** The type of a code, or null. */
    public static ItemType getByCode(int code) {
        for (ItemType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
