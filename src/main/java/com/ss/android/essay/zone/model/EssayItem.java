package com.ss.android.essay.zone.model;

/**
 * An entry of an essay list: the essay with its list key and the time the list sorts by.
 */
public class EssayItem {
    public final String key;
    public long sortTime;
    public long id;
    /** 1: an essay; 7: an entry the detail pager leaves out. */
    public int type = 1;
    public Essay essay;

    public EssayItem(String key, long sortTime, long id, Essay essay) {
        this.key = key;
        this.sortTime = sortTime;
        this.id = id;
        this.essay = essay;
    }
}
