/*
 * Flattens the comment lists into one rows list of CommentItems, header Strings and footer
 * Booleans, rebuilt only by notifyDataSetChanged; getItemViewType and getView branch on the row's
 * class. The setters change nothing on screen until notifyDataSetChanged runs. Footer taps reach
 * the CommentLoadListener with the section the footer's tag names. Digg and bury change the item
 * at once on the caller's thread; a failed request undoes the change through a post to the
 * ListView, so setListView must have been called for the undo to happen.
 */
package com.ss.android.sdk.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.common.util.ImageLoaderHolder;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.SettingsHelper;
import com.ss.android.newmedia.AppSettings;
import com.ss.android.newmedia.ui.ImageCache;
import com.ss.android.sdk.Article;
import com.ss.android.sdk.activity.CommentSectionMode;
import com.ss.android.sdk.model.CommentItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of an item's comments: in NORMAL mode one list; otherwise a hot section over the recent
 * list, and in TRIPLE_SECTION mode a top section above both. A section shows its header and, in
 * TRIPLE_SECTION mode, a footer that asks the CommentLoadListener for its next page. Digg and bury
 * count at once and are sent to the server, and undone if it refuses them.
 */
public class CommentAdapter extends BaseAdapter implements AbsListView.RecyclerListener, View.OnClickListener {
    /**
     * Endpoint both digg and bury post to.
     */
    private static final String ACTION_URL = "http://api.example/2/essay/zone/comment/action/";
    private final Activity activity;
    private final CommentSectionMode mode;
    private final ImageCache imageCache;
    /**
     * Rebuilt from top, bottom and main on each notifyDataSetChanged.
     */
    private final List<Object> rows = new ArrayList<Object>();
    private CommentLoadListener loadListener;
    private Article article;
    /**
     * The recent comments, set by setComments.
     */
    private List main = Collections.EMPTY_LIST;
    /**
     * The hot comments, set by setHotComments; section index 1.
     */
    private List bottom = Collections.EMPTY_LIST;
    /**
     * The top comments; section index 0.
     */
    private List top = Collections.EMPTY_LIST;
    /**
     * The server's count; the recent header shows the larger of it and main's size.
     */
    private int total;
    private boolean allowNetworkImage = true;
    /**
     * Needed for the undo; with it null, a failed digg or bury is never reverted.
     */
    private ListView listView;
    /**
     * In these three arrays, index 0 is the top section and index 1 the hot section.
     */
    private final boolean[] hasMore = new boolean[2];
    private final boolean[] running = new boolean[2];
    /**
     * Error code of a section's failed load; 12 selects the no-network text.
     */
    private final int[] pending = new int[2];

    public CommentAdapter(Activity activity, CommentUserClickListener listener, CommentSectionMode mode) {
        this.activity = activity;
        this.mode = mode;
        imageCache = new ImageCache(activity, new ImageLoaderHolder(), 16, 32, 1, new SettingsHelper(activity), 120, 120);
    }

    public void setLoadListener(CommentLoadListener listener) {
        loadListener = listener;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public void setComments(List comments) {
        main = comments;
    }

    public void setHotComments(List comments) {
        bottom = comments;
    }

    public void setTopComments(List comments) {
        top = comments;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setAllowNetworkImage(boolean allowNetworkImage) {
        this.allowNetworkImage = allowNetworkImage;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /** The section footers' states: more to load, loading, and the code of a failed load (0 none). */
    public void setSectionStates(boolean topHasMore, boolean topRunning, int topPending, boolean bottomHasMore, boolean bottomRunning,
            int bottomPending) {
        hasMore[0] = topHasMore;
        running[0] = topRunning;
        pending[0] = topPending;
        hasMore[1] = bottomHasMore;
        running[1] = bottomRunning;
        pending[1] = bottomPending;
    }

    /** Digs a comment and shows its new count at once. */
    public void digg(CommentItem item, ListView list) {
        diggOrBury(item, true);
        // invalidateViews redraws the visible rows without rebuilding rows.
        list.invalidateViews();
    }

    /** Digs (true) or buries a comment, once per comment. */
    public void diggOrBury(final CommentItem item, final boolean digg) {
        // Either flag blocks both actions, so a comment takes one digg or one bury at most.
        if (item.userDigg || item.userBury) {
            return;
        }
        // The count changes before the request, so the new number shows at once.
        count(item, digg, 1);
        final Map<String, String> params = new HashMap<String, String>();
        params.put("comment_id", String.valueOf(item.id));
        // The article's group wins when one is set; otherwise the comment's own group is sent.
        params.put("group_id", String.valueOf(article == null ? item.groupId : article.groupId));
        params.put("action", digg ? "digg" : "bury");
        new Thread("comment-action") {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    ok = "success".equals(new JSONObject(NetworkUtils.executePost(ACTION_URL, params)).optString("message"));
                } catch (Exception e) {
                    Logger.warn("CommentAdapter", "action failed: " + e);
                }
                // Only a failure is undone, and only when a ListView was set.
                if (!ok && listView != null) {
                    // Posting runs the undo on the list's thread rather than on this worker
                    // thread.
                    listView.post(new Runnable() {
                        public void run() {
                            // A step of -1 restores the count and clears the flag, so the user can
                            // try again.
                            count(item, digg, -1);
                            listView.invalidateViews();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * With step 1 a digg turns diggCount 5 into 6 and sets userDigg; step -1 brings it back to 5
     * and clears userDigg.
     */
    private static void count(CommentItem item, boolean digg, int step) {
        if (digg) {
            item.diggCount += step;
            item.userDigg = step > 0;
        } else {
            item.buryCount += step;
            item.userBury = step > 0;
        }
    }

    /** The row at a position: a CommentItem, a section header (String) or footer (Boolean: top); null outside. */
    public Object getRow(int position) {
        // Bounds-checked, unlike getItem, which throws for a position outside the rows.
        return position >= 0 && position < rows.size() ? rows.get(position) : null;
    }

    @Override
    public void notifyDataSetChanged() {
        // Rows go in order top section, hot section, recent header, recent items.
        rows.clear();
        if (mode == CommentSectionMode.TRIPLE_SECTION) {
            section(R.string.title_god_comments, top, 0);
        }
        if (mode != CommentSectionMode.NORMAL) {
            section(R.string.ss_title_comments_hot, bottom, 1);
            // The recent header appears only outside NORMAL mode and when recent comments exist.
            if (!main.isEmpty()) {
                // With total 120 and 20 comments the header ends in "（120）"; with total -1 it
                // shows 20. main is non-empty here, so the count is always above 0.
                int count = Math.max(total, main.size());
                rows.add(activity.getString(R.string.ss_title_comments_recent) + (count > 0 ? "（" + count + "）" : ""));
            }
        }
        // In NORMAL mode these are the only rows, with no headers.
        rows.addAll(main);
        super.notifyDataSetChanged();
    }

    private void section(int title, List items, int index) {
        if (!items.isEmpty()) {
            rows.add(activity.getString(title));
            rows.addAll(items);
            // A footer only in TRIPLE_SECTION mode, and only while the section has more, is
            // loading or has failed; true marks the top section.
            if (mode == CommentSectionMode.TRIPLE_SECTION && (hasMore[index] || running[index] || pending[index] != 0)) {
                rows.add(Boolean.valueOf(index == 0));
            }
        }
    }

    public int getCount() {
        return rows.size();
    }

    public Object getItem(int position) {
        return rows.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the three values getItemViewType returns.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        Object row = rows.get(position);
        // 0 comment, 1 header, 2 footer; the list recycles views per type, so a convertView passed
        // in matches the cast below.
        return row instanceof CommentItem ? 0 : row instanceof String ? 1 : 2;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        LayoutInflater inflater = LayoutInflater.from(activity);
        boolean night = AppSettings.getInstance().isNightMode();
        int textColor = activity.getResources().getColor(night ? R.color.list_footer_text_night : R.color.primary_text);
        if (row instanceof String) {
            TextView header = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.detail_comment, parent, false));
            header.setText((String) row);
            header.setTextColor(textColor);
            return header;
        }
        if (row instanceof Boolean) {
            int index = ((Boolean) row).booleanValue() ? 0 : 1;
            TextView footer = (TextView) (convertView != null ? convertView : inflater.inflate(R.layout.list_footer, parent, false));
            // Loading wins, then code 12 shows no network, any other non-zero code asks to retry,
            // and 0 offers to load more.
            footer.setText(running[index] ? R.string.list_loading : pending[index] == 12 ? R.string.toast_no_network
                    : pending[index] != 0 ? R.string.list_error_retry : R.string.list_load_more);
            // The tag tells onClick which section's next page to ask for.
            footer.setTag(row);
            footer.setOnClickListener(this);
            return footer;
        }
        CommentItem item = (CommentItem) row;
        View view = convertView != null ? convertView : inflater.inflate(R.layout.essay_item, parent, false);
        view.setBackgroundResource(night ? R.color.ss_comment_window_bg_night : R.color.card_bg);
        ((TextView) view.findViewById(R.id.essay_user)).setText(item.replyUserName == null ? item.userName
                : activity.getString(R.string.ss_comment_reply, item.userName, item.replyUserName));
        TextView content = (TextView) view.findViewById(R.id.essay_content);
        content.setText(item.content);
        content.setTextColor(textColor);
        ((TextView) view.findViewById(R.id.essay_counts)).setText(activity.getString(R.string.ss_comment_counts,
                item.diggCount, item.buryCount));
        // Comment rows never show the item image.
        view.findViewById(R.id.essay_image).setVisibility(View.GONE);
        // With network images off, a null URL is passed instead of the avatar.
        imageCache.displayImage((ImageView) view.findViewById(R.id.essay_avatar), allowNetworkImage ? item.userAvatar : null, null);
        return view;
    }

    /** A section footer: its section's next page. */
    public void onClick(View v) {
        if (loadListener != null) {
            // true asks for the top section's next page, false for the hot section's.
            loadListener.onLoadMoreRequested(((Boolean) v.getTag()).booleanValue());
        }
    }

    public void onMovedToScrapHeap(View view) {
    }
}
