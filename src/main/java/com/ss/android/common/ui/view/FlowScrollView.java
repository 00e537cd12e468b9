/*
 * Reports scroll progress to one ScrollFlowListener set through setFlowListener, and scrolls
 * normally when none is set. Each scroll change may trigger a load-more request near the end of
 * the content. It may also trigger a flow callback once the position has moved far enough from the
 * last reported one.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class FlowScrollView extends ScrollView {
   /**
    * -100 marks that no flow position has been reported yet, and the first onFlow call receives it
    * as the last value.
    */
   int lastScrollY = -100;
   ScrollFlowListener listener;

   public FlowScrollView(Context context) {
      super(context);
   }

   public FlowScrollView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public FlowScrollView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   protected void onScrollChanged(int l, int t, int oldl, int oldt) {
      super.onScrollChanged(l, t, oldl, oldt);
      if(this.listener != null) {
         int screenHeight = this.getHeight();
         int scrollTotalHeight = this.computeVerticalScrollRange();
         // near the bottom: ask the listener to load more
         if(scrollTotalHeight - t <= screenHeight + this.listener.getPreloadOffset()) {
            this.listener.onLoadMore();
         }

         // report the first scroll and every scroll of more than one screen height
         if(this.lastScrollY == -100) {
            int last = this.lastScrollY;
            this.lastScrollY = t;
            this.listener.onFlow(t, oldt, last, screenHeight, scrollTotalHeight);
         } else if(Math.abs(t - this.lastScrollY) > screenHeight) {
            int last = this.lastScrollY;
            this.lastScrollY = t;
            this.listener.onFlow(t, oldt, last, screenHeight, scrollTotalHeight);
         }
      }

   }

   public void setFlowListener(ScrollFlowListener listener) {
      this.listener = listener;
   }
}
