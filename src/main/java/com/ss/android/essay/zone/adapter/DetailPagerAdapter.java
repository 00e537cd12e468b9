/*
 * Builds one scrolling detail page per item of a raw list and fills it with the author, an
 * optional channel, the text, images, counts and comments. Comments for an item are fetched on a
 * background thread the first time one of its pages is bound. They are kept in a map keyed by item
 * id and handed back to the main thread, where every live page of that item is rebound in place.
 * addComment, enterPage and leavePage work on the pages array of live views and on the current
 * position the activity reports.
 */
package com.ss.android.essay.zone.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ss.android.common.util.ImageLoaderHolder;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.SettingsHelper;
import com.ss.android.essay.zone.activity.DetailActivity;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.model.ChannelInfo;
import com.ss.android.essay.zone.model.Essay;
import com.ss.android.essay.zone.model.EssayItem;
import com.ss.android.newmedia.ui.ImageCache;
import com.ss.android.sdk.model.CommentItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The detail pages: an item's author, channel (when shown), text, images, counts and comments.
 * Comments are fetched once per item; the top comment, when given, comes first. Taps on the
 * channel and the images go to the activity.
 */
public class DetailPagerAdapter extends BaseDetailAdapter {
    /**
     * loadComments appends the item id and the top comment id to this base.
     */
    private static final String COMMENTS_URL = "http://api.example/2/essay/zone/comment/list/?count=20&group_id=";
    private final DetailActivity activity;
    /**
     * Sent with each fetch; the returned comment with this id is placed first.
     */
    private final long topCommentId;
    private final ImageCache imageCache;
    /**
     * Fetch threads post their results here, so the map and the views change only on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Per item id: its comments, or null when they could not be had. */
    private final Map<Long, List<CommentItem>> comments = new HashMap<Long, List<CommentItem>>();
    /**
     * Live page views by position; refreshComments and leavePage reach pages through it.
     */
    private final SparseArray<View> pages = new SparseArray<View>();
    /**
     * Elements are cast to EssayItem; setItems stores the list as given and redraws nothing by
     * itself.
     */
    private List items = new ArrayList();
    private boolean showChannelName;
    /**
     * Set by enterPage; addComment acts on this position, which is 0 before any call.
     */
    private int current;

    public DetailPagerAdapter(DetailActivity activity, long topCommentId) {
        this.activity = activity;
        this.topCommentId = topCommentId;
        imageCache = new ImageCache(activity, new ImageLoaderHolder(), 16, 32, 2, new SettingsHelper(activity),
                activity.getResources().getDisplayMetrics().widthPixels, 4096);
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setShowChannelName(boolean showChannelName) {
        this.showChannelName = showChannelName;
    }

    /** The item of a page, or null. */
    public EssayItem getItem(int position) {
        // Negative or past-the-end positions yield null, as does any position on an empty list.
        return position >= 0 && position < items.size() ? (EssayItem) items.get(position) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild the live pages, so a
        // refresh rebinds them with fresh counts.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view itself is the key object, matched by identity in isViewFromObject.
        View page = LayoutInflater.from(activity).inflate(R.layout.detail_page, container, false);
        bind(page, getItem(position));
        container.addView(page);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Only the stored view is dropped, so a newer page already put at the same position stays.
        if (pages.get(position) == object) {
            pages.remove(position);
        }
    }

    private void bind(final View page, final EssayItem item) {
        final Essay essay = item.essay;
        imageCache.displayImage((ImageView) page.findViewById(R.id.detail_avatar), essay.avatarUrl, null);
        ((TextView) page.findViewById(R.id.detail_user)).setText(essay.userName);
        TextView channelView = (TextView) page.findViewById(R.id.detail_channel);
        final ChannelInfo channel = ChannelManager.getInstance(activity).getChannel(essay.channelId);
        // The channel is hidden when names are off or the channel id is unknown; an unknown
        // channel also gets no click listener.
        channelView.setVisibility(showChannelName && channel != null ? View.VISIBLE : View.GONE);
        if (channel != null) {
            channelView.setText(channel.title);
            channelView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    activity.onChannelClick(channel.id);
                }
            });
        }
        ((TextView) page.findViewById(R.id.detail_text)).setText(essay.content);
        LinearLayout images = (LinearLayout) page.findViewById(R.id.detail_images);
        for (int i = 0; i < essay.imageList.size(); i++) {
            final ImageView image = new ImageView(activity);
            image.setAdjustViewBounds(true);
            image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            final int index = i;
            image.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // With several images, the tap opens the image list at the tapped index. A
                    // single image passes its bitmap, or null while the drawable is not a
                    // BitmapDrawable, such as before it loads.
                    if (essay.imageList.size() > 1) {
                        activity.onImageListClick(item, index);
                    } else {
                        activity.onImageClick(item, image.getDrawable() instanceof BitmapDrawable
                                ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null);
                    }
                }
            });
            images.addView(image);
            imageCache.displayImage(image, essay.imageList.get(i).url, null);
        }
        ((TextView) page.findViewById(R.id.detail_counts)).setText(activity.getString(R.string.detail_counts,
                essay.diggCount, essay.buryCount, essay.favoriteCount, essay.repostCount));
        bindComments(page, essay);
        if (showComments) {
            scrollToComments(page);
        }
    }

    /** The comments part of a page; a live page gets it again in place, keeping its scroll. */
    private void bindComments(View page, Essay essay) {
        TextView title = (TextView) page.findViewById(R.id.detail_comments_title);
        LinearLayout rows = (LinearLayout) page.findViewById(R.id.detail_comments);
        // Cleared first, so rebinding a live page does not stack rows.
        rows.removeAllViews();
        // Each item id has three states: absent starts a fetch, null shows the error text, and a
        // list shows its rows. A failed item stays null and is not fetched again here.
        if (!comments.containsKey(essay.itemId)) {
            title.setText(R.string.list_loading);
            loadComments(essay.itemId);
        } else if (comments.get(essay.itemId) == null) {
            title.setText(R.string.detail_comments_error);
        } else {
            List<CommentItem> list = comments.get(essay.itemId);
            // The count in the title comes from the essay, not from the size of the fetched list.
            title.setText(activity.getString(R.string.detail_comments_title, essay.commentCount));
            for (CommentItem comment : list) {
                TextView row = (TextView) LayoutInflater.from(activity).inflate(R.layout.detail_comment, rows, false);
                row.setText(activity.getString(R.string.detail_comment_row, comment.userName, comment.content));
                rows.addView(row);
            }
        }
    }

    private void refreshComments(long itemId, boolean scroll) {
        for (int i = 0; i < pages.size(); i++) {
            // Pages that are not live are left alone; they read the map when next bound.
            EssayItem item = getItem(pages.keyAt(i));
            if (item != null && item.essay.itemId == itemId) {
                bindComments(pages.valueAt(i), item.essay);
                if (scroll) {
                    scrollToComments(pages.valueAt(i));
                }
            }
        }
    }

    private void loadComments(final long groupId) {
        // Storing an empty list before the thread starts marks the fetch as begun, so another bind
        // of the same item does not start a second one.
        comments.put(groupId, new ArrayList<CommentItem>());
        new Thread("detail-comments") {
            @Override
            public void run() {
                // Stays null on any network or JSON failure, which the map then records as the
                // error state.
                List<CommentItem> loaded = null;
                try {
                    JSONArray array = new JSONObject(NetworkUtils.executeGet(COMMENTS_URL + groupId
                            + "&top_comment_id=" + topCommentId)).getJSONArray("data");
                    loaded = new ArrayList<CommentItem>();
                    for (int i = 0; i < array.length(); i++) {
                        CommentItem comment = new CommentItem(array.getJSONObject(i));
                        // Example with top id 9: comments 5, 9 and 7 arrive; 5 is appended, 9 goes
                        // to index 0 and 7 is appended, giving 9, 5, 7.
                        loaded.add(comment.id == topCommentId ? 0 : loaded.size(), comment);
                    }
                } catch (Exception e) {
                    Logger.warn("DetailPagerAdapter", "comments of " + groupId + " failed: " + e);
                }
                final List<CommentItem> result = loaded;
                handler.post(new Runnable() {
                    public void run() {
                        comments.put(groupId, result);
                        // Pages scroll to the comments only when the adapter was set to show them.
                        refreshComments(groupId, showComments);
                    }
                });
            }
        }.start();
    }

    @Override
    public void addComment(CommentItem comment) {
        EssayItem item = getItem(current);
        // Ignored when the current item has no list or its fetch failed; otherwise the comment
        // goes first and the count rises by one.
        if (item != null && comments.get(item.essay.itemId) != null) {
            comments.get(item.essay.itemId).add(0, comment);
            item.essay.commentCount++;
            // No scroll, so the reader stays where they were.
            refreshComments(item.essay.itemId, false);
        }
    }

    /** The page left goes back to its top. */
    public void leavePage(int position) {
        View page = pages.get(position);
        if (page != null) {
            page.scrollTo(0, 0);
        }
    }

    public void enterPage(int position) {
        current = position;
    }

    private static void scrollToComments(final View page) {
        // Posted so the title's position is read after layout; the page root is cast to
        // ScrollView.
        page.post(new Runnable() {
            public void run() {
                ((ScrollView) page).smoothScrollTo(0, page.findViewById(R.id.detail_comments_title).getTop());
            }
        });
    }
}
