package com.ss.android.essay.zone.main;

/**
 * A page of the pager main screen, told when it becomes the shown page and when it stops being it.
 * The argument is the page itself.
 */
public interface PageFragment {
    void onSelected(PageFragment page);

    void onUnselected(PageFragment page);
}
