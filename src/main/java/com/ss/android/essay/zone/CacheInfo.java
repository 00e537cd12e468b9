package com.ss.android.essay.zone;

import java.io.File;
import java.util.Locale;

/** A size in bytes, shown in megabytes ("12.3M"). */
public class CacheInfo {
    public final long bytes;

    public CacheInfo(long bytes) {
        this.bytes = bytes;
    }

    /** The total size of the files under a folder. */
    public static CacheInfo of(File dir) {
        return new CacheInfo(sizeOf(dir));
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long total = 0;
        for (File child : children) {
            total += sizeOf(child);
        }
        return total;
    }

    public String getSizeText() {
        return String.format(Locale.US, "%.1fM", bytes / 1048576.0);
    }
}
