package com.ss.android.essay.zone;

import com.ss.android.essay.zone.model.EssayItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Merging of loaded list pages. */
public final class EssayListUtils {
    private EssayListUtils() {
    }

    /** The loaded items whose key is not in the existing list yet, in their order. */
    public static List<EssayItem> filterNew(List existing, List<EssayItem> loaded) {
        Set<String> keys = new HashSet<String>();
        for (Object item : existing) {
            keys.add(((EssayItem) item).key);
        }
        List<EssayItem> fresh = new ArrayList<EssayItem>();
        for (EssayItem item : loaded) {
            if (keys.add(item.key)) {
                fresh.add(item);
            }
        }
        return fresh;
    }
}
