package com.ss.android.essay.lib.media.chooser;

import java.util.ArrayList;
import java.util.List;

/**
 * What the media chooser lists and what the user has selected in it, shared by the chooser, its
 * preview and the screen that opened the chooser (which reads the selection after RESULT_OK).
 */
public class MediaSelection {
    private static MediaSelection instance;
    private List<MediaItem> items = new ArrayList<MediaItem>();
    private final List<MediaItem> selected = new ArrayList<MediaItem>();

    public static synchronized MediaSelection getInstance() {
        if (instance == null) {
            instance = new MediaSelection();
        }
        return instance;
    }

    /** A new listing; the selection starts empty. */
    void setItems(List<MediaItem> items) {
        this.items = items;
        selected.clear();
    }

    List<MediaItem> getItems() {
        return items;
    }

    public List<MediaItem> getSelectedItems() {
        return selected;
    }

    /** Selects or unselects the item; false when it is not selected and max are already. */
    boolean toggle(MediaItem item, int max) {
        if (selected.remove(item)) {
            return true;
        }
        if (selected.size() >= max) {
            return false;
        }
        selected.add(item);
        return true;
    }
}
