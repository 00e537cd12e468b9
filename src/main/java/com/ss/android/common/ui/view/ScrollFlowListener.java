package com.ss.android.common.ui.view;

/**
 * Paging and "moved by a screen" callbacks of a FlowScrollView.
 */
public interface ScrollFlowListener {
   /** Distance in px above the bottom at which onLoadMore starts. */
   int getPreloadOffset();

   void onLoadMore();

   void onFlow(int scrollY, int oldScrollY, int lastReportedY, int viewHeight, int scrollRange);
}
