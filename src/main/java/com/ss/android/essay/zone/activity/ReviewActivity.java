/*
 * Shows a channel's essays one at a time in a pager with swiping off, and moves forward through a
 * next button that fetches more once the end is passed. loadEssays starts an EssayListLoader
 * tagged with a freshly incremented requestId. The reply comes back through fetchCallback to
 * onResult and onEssaysLoaded, which drops replies whose seq no longer matches, appends new essays
 * from the app's cache for that channel, and refreshes the empty, error or content views. The
 * loading flag blocks overlapping fetches. showHeader fills up to four category slots for the
 * current channel, and onChannelPicked switches channels by clearing the list and fetching again.
 */
package com.ss.android.essay.zone.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.common.ui.view.MyViewPager;
import com.ss.android.common.util.ImageLoaderHolder;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.essay.zone.EssayApp;
import com.ss.android.essay.zone.EssayListUtils;
import com.ss.android.essay.zone.SettingsHelper;
import com.ss.android.essay.zone.adapter.ReviewHost;
import com.ss.android.essay.zone.adapter.DataLoadListener;
import com.ss.android.essay.zone.adapter.EssayPagerAdapter;
import com.ss.android.essay.zone.adapter.ChannelGridAdapter;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.data.EssayListLoader;
import com.ss.android.essay.zone.model.CategoryInfo;
import com.ss.android.essay.zone.model.ChannelInfo;
import com.ss.android.essay.zone.model.EssayListRequest;
import com.ss.android.newmedia.ImageAdapter;
import com.ss.android.newmedia.callback.LoadResultPoster;
import com.ss.android.newmedia.callback.LoadResultListener;
import com.ss.android.newmedia.ui.BigPictureController;
import com.ss.android.newmedia.ui.BigPictureDialog;
import com.ss.android.sdk.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReviewActivity extends BaseActivity implements DataLoadListener, ReviewHost, LoadResultListener {
    /**
     * The same ten icons that updateCategoryIcon selects by category type.
     */
    static final int[] iconResIds = {2130838097, 2130838095, 2130838094, 2130838099, 2130838102, 2130838100,
            2130838103, 2130838098, 2130838096, 2130838101};
    /**
     * Parallel with itemTitleIds and itemViewIds: index i of each names a view of header slot i.
     * All three hold four entries, matching the loops that run from 0 to 3.
     */
    static final int[] itemIconIds = {2131100198, 2131100201, 2131100204, 2131100207};
    static final int[] itemTitleIds = {2131100199, 2131100202, 2131100205, 2131100208};
    static final int[] itemViewIds = {2131100197, 2131100200, 2131100203, 2131100206};
    private Animation.AnimationListener animListener = new AnimationEndListener(this);
    ImageView animImage;
    ImageLoaderHolder bitmapCache;
    String defaultName;
    String emptyTextFormat;
    View emptyView;
    TextView emptyTitle;
    String errorTextFormat;
    SettingsHelper settingsHelper;
    ImageAdapter imageLoader;
    ChannelInfo channel;
    View contentContainer;
    ChannelGridAdapter gridAdapter;
    View gridEmptyView;
    GridView gridView;
    TextView gridTitle;
    View[] itemContainers = new View[4];
    ImageView[] itemIcons = new ImageView[4];
    TextView[] itemTitles = new TextView[4];
    View loadingBar;
    View loadingView;
    /**
     * Set when a fetch starts and cleared when its matching reply is handled. loadEssays does
     * nothing while it is true.
     */
    boolean loading = false;
    List essays = new ArrayList();
    /**
     * Position in essays of the essay shown. It may equal essays.size(), meaning the list is used
     * up, and the views then show the empty state.
     */
    int currentIndex = 0;
    View nextView;
    /**
     * Incremented for each fetch and on each channel change. A reply whose seq differs from it is
     * ignored.
     */
    int requestId = 0;
    TextView retryButton;
    View refreshButton;
    Animation shakeAnim;
    BigPictureDialog bigPictureDialog;
    BigPictureController bigPictureController;
    MyViewPager pager;
    EssayPagerAdapter pagerAdapter;
    final View.OnClickListener refreshClick = new RefreshClickListener(this);
    final View.OnClickListener retryClick = new RetryClickListener(this);
    final View.OnClickListener itemClick = new ItemClickListener(this);
    final View.OnClickListener nextClick = new NextClickListener(this);
    EssayApp zoneApp;
    LoadResultPoster fetchCallback = new LoadResultPoster(this);

    @Override
    public void onResult(boolean success, Object data) {
        // data is cast to EssayListRequest without a check, so the poster must hand back that
        // type.
        onEssaysLoaded(success, (EssayListRequest) data);
    }

    @Override
    protected int getContentLayoutId() {
        return 2130903175;
    }

    /**
     * Each of the ten known types picks an icon. An unknown type keeps the current background but
     * still starts the shake animation.
     */
    void updateCategoryIcon(View view, int categoryType) {
        int iconRes;
        switch (categoryType) {
            case 1:
                iconRes = 2130838097;
                break;
            case 2:
                iconRes = 2130838095;
                break;
            case 3:
                iconRes = 2130838102;
                break;
            case 4:
                iconRes = 2130838100;
                break;
            case 5:
                iconRes = 2130838103;
                break;
            case 11:
                iconRes = 2130838094;
                break;
            case 12:
                iconRes = 2130838099;
                break;
            case 13:
                iconRes = 2130838098;
                break;
            case 14:
                iconRes = 2130838096;
                break;
            case 15:
                iconRes = 2130838101;
                break;
            default:
                iconRes = -1;
                break;
        }
        if (-1 != iconRes) {
            this.animImage.setBackgroundResource(iconRes);
        }
        this.animImage.startAnimation(this.shakeAnim);
    }

    @Override
    protected void initViews() {
        this.zoneApp = EssayApp.getInstance();
        this.channel = this.zoneApp.getReviewChannel();
        this.defaultName = getString(2131427951);
        this.emptyTextFormat = getString(2131427911);
        this.errorTextFormat = getString(2131427910);
        this.settingsHelper = new SettingsHelper(this);
        this.bitmapCache = new ImageLoaderHolder();
        this.imageLoader = new ImageAdapter(0, this.bitmapCache, this.settingsHelper, getResources().getDimensionPixelSize(2131296380), false, 0, false);
        super.initViews();
        findViews();
        // The first fetch starts only for a channel whose id is 1 or more. Otherwise the screen
        // stays as the views were found.
        if (this.channel != null && this.channel.id >= 1) {
            loadEssays(true);
        }
    }

    void findViews() {
        this.contentContainer = findViewById(2131100196);
        this.pager = ((MyViewPager) findViewById(2131100170));
        this.emptyView = findViewById(2131099815);
        this.emptyTitle = ((TextView) findViewById(2131099869));
        this.retryButton = ((TextView) findViewById(2131099870));
        this.loadingView = findViewById(2131100089);
        this.nextView = findViewById(2131100209);
        this.gridView = (GridView) findViewById(2131099688);
        this.refreshButton = findViewById(2131099816);
        this.gridEmptyView = findViewById(2131099818);
        this.gridTitle = (TextView) findViewById(2131099817);
        this.loadingBar = findViewById(2131100195);
        this.animImage = (ImageView) findViewById(2131100210);
        this.shakeAnim = AnimationUtils.loadAnimation(this, 2130968613);
        this.shakeAnim.setAnimationListener(this.animListener);
        initItemViews();
        ((TextView) findViewById(2131099819)).setText(2131427917);
        this.gridAdapter = new ChannelGridAdapter(this, this, this.channel);
        this.gridView.setAdapter(this.gridAdapter);
        this.gridAdapter.notifyDataSetChanged();
        this.titleView.setText(2131427905);
        this.nextView.setOnClickListener(this.nextClick);
        this.retryButton.setOnClickListener(this.retryClick);
        this.refreshButton.setOnClickListener(this.refreshClick);
        this.pagerAdapter = new EssayPagerAdapter(this, this);
        // With swiping off, the pager moves only through setCurrentItem calls from this class.
        this.pager.setSwipeEnabled(false);
        this.pager.setAdapter(this.pagerAdapter);
    }

    void initItemViews() {
        for (int i = 0; i < 4; i++) {
            this.itemContainers[i] = findViewById(itemViewIds[i]);
            this.itemTitles[i] = ((TextView) findViewById(itemTitleIds[i]));
            this.itemIcons[i] = ((ImageView) findViewById(itemIconIds[i]));
            this.itemContainers[i].setOnClickListener(this.itemClick);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.imageLoader != null) {
            this.imageLoader.resume();
        }
        if (this.bigPictureController != null) {
            this.bigPictureController.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.imageLoader != null) {
            this.imageLoader.stop();
        }
        if (this.bigPictureController != null) {
            this.bigPictureController.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.imageLoader != null) {
            this.imageLoader.destroy();
        }
        if (this.bigPictureController != null) {
            this.bigPictureController.destroy();
        }
    }

    /**
     * Does nothing while a fetch is running or when there is no channel. Without network, the
     * error view shows and loading stays false, so a later retry can fetch. requestId is
     * incremented before the loader starts so its reply can be matched.
     */
    void loadEssays(boolean showLoadingView) {
        if (!this.loading && this.channel != null) {
            showHeader(true);
            if (showLoadingView) {
                showLoading();
            }
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showNetworkError();
                return;
            }
            this.loading = true;
            this.requestId++;
            new EssayListLoader(this, this.fetchCallback, new EssayListRequest(this.requestId, false, 51, -1L, this.channel.id, 1, -1L, -1L, -1L, -1L, 20, false)).start();
        }
    }

    /**
     * Returns true only for errorCode 0. With code 0, the empty text shows when no essay is left
     * at currentIndex, and the content shows otherwise. A non-zero code keeps the content when
     * essays remain. Only when none remain does it show the error text for the channel, falling
     * back to defaultName when there is no channel.
     */
    boolean refreshEmptyView(int errorCode) {
        String channelName = this.defaultName;
        if (this.channel != null) {
            channelName = this.channel.title;
        }
        this.loadingView.setVisibility(View.GONE);
        if (errorCode == 0) {
            // For example, with three essays and currentIndex 3, all have been shown, so the empty
            // text is formatted with the channel title.
            if (this.essays.isEmpty() || this.currentIndex >= this.essays.size()) {
                this.emptyView.setVisibility(View.VISIBLE);
                this.contentContainer.setVisibility(View.GONE);
                this.pager.setVisibility(View.GONE);
                this.emptyTitle.setText(String.format(this.emptyTextFormat, channelName));
                this.retryButton.setText(2131427941);
                this.emptyTitle.setCompoundDrawablesWithIntrinsicBounds(0, 2130837871, 0, 0);
            } else {
                this.emptyView.setVisibility(View.GONE);
                this.contentContainer.setVisibility(View.VISIBLE);
                this.pager.setVisibility(View.VISIBLE);
            }
            return true;
        } else if (this.currentIndex < this.essays.size()) {
            return false;
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
            this.contentContainer.setVisibility(View.GONE);
            this.pager.setVisibility(View.GONE);
            this.emptyTitle.setText(String.format(this.errorTextFormat, channelName));
            this.retryButton.setText(2131427941);
            this.emptyTitle.setCompoundDrawablesWithIntrinsicBounds(0, 2130837871, 0, 0);
            return false;
        }
    }

    void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        this.contentContainer.setVisibility(View.GONE);
        this.pager.setVisibility(View.GONE);
    }

    void showNetworkError() {
        this.loadingView.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
        this.contentContainer.setVisibility(View.GONE);
        this.pager.setVisibility(View.GONE);
        this.emptyTitle.setText(2131427913);
        this.retryButton.setText(2131427941);
    }

    public void onEssaysLoaded(boolean success, EssayListRequest request) {
        // Replies that arrive after destroy, or that belong to an older fetch, are dropped without
        // touching loading.
        if (!isActivityDestroyed() && this.requestId == request.seq) {
            // Passing false puts the header in its idle state, with the refresh button and the
            // channel title showing.
            showHeader(false);
            if (!success) {
                refreshEmptyView(request.errorCode);
                this.loading = false;
                return;
            }
            // The essays are read from the app's cache by the request's channel id, not from the
            // request itself.
            List cachedEssays = this.zoneApp.getCachedEssays(request.channelId);
            // Only what EssayListUtils.filterNew returns is appended. Earlier essays and currentIndex keep
            // their positions.
            List merge = EssayListUtils.filterNew(this.essays, cachedEssays);
            if (!merge.isEmpty()) {
                this.essays.addAll(merge);
            }
            this.pagerAdapter.setEssays(this.essays);
            refreshEmptyView(0);
            // The pager moves only when the index is in range. For example, at index 5 with five
            // essays and three new ones, there are now eight, so page 5 shows.
            if (this.currentIndex < this.essays.size()) {
                this.pager.setCurrentItem(this.currentIndex, true);
            }
            this.loading = false;
        }
    }

    /**
     * Does nothing once the index has reached the end. Stepping past the last essay fetches
     * instead of paging. For example, with three essays at index 2, next sets index 3 and calls
     * loadEssays(true), and page 3 shows once new essays arrive.
     */
    void showNextEssay() {
        if (this.currentIndex < this.essays.size()) {
            this.currentIndex++;
            if (this.currentIndex >= this.essays.size()) {
                loadEssays(true);
            } else {
                this.pager.setCurrentItem(this.currentIndex, true);
            }
        }
    }

    @Override
    public void onChannelPicked(ChannelInfo channelInfo) {
        // The grid always gets the new info. A different channel clears the list, resets the index
        // and refetches, dropping the reply of a fetch still running for the previous channel. The
        // same channel only hides the grid and shows the refresh button.
        if (!isActivityDestroyed() && this.gridAdapter != null && channelInfo != null) {
            this.gridAdapter.setCurrent(channelInfo);
            if (!channelInfo.equals(this.channel)) {
                this.channel = channelInfo;
                this.essays.clear();
                this.currentIndex = 0;
                this.requestId++;
                // Clearing loading lets loadEssays start right away, even though the old fetch may
                // not have finished.
                this.loading = false;
                loadEssays(true);
                return;
            }
            this.gridView.setVisibility(View.GONE);
            this.refreshButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the grid, its empty view and the loading bar. loading true hides the refresh button.
     * false shows it and the channel title. Slots are filled in the order of categoryIds, skipping
     * ids missing from the category map, so unknown ids use no slot. The method returns when a
     * fifth known id turns up. For example, with ids 7 to 11 all known, the first four fill slots
     * 0 to 3 and id 11 ends the loop.
     */
    void showHeader(boolean loading) {
        if (!isActivityDestroyed() && this.channel != null && this.imageLoader != null) {
            this.gridView.setVisibility(View.GONE);
            this.gridEmptyView.setVisibility(View.GONE);
            this.loadingBar.setVisibility(View.GONE);
            if (loading) {
                this.refreshButton.setVisibility(View.GONE);
            } else {
                this.refreshButton.setVisibility(View.VISIBLE);
                this.gridTitle.setText(this.channel.title);
            }
            HashMap categoryMap = ChannelManager.getInstance(this).getCategoryMap();
            // Slots that this channel's categories do not fill are left empty.
            for (int j = 0; j < 4; j++) {
                this.itemTitles[j].setText("");
                this.itemIcons[j].setImageDrawable(null);
                this.itemIcons[j].setBackgroundResource(0);
                this.itemContainers[j].setTag(null);
            }
            if (categoryMap != null && this.channel.categoryIds != null && !this.channel.categoryIds.isEmpty()) {
                int i = 0;
                for (Integer categoryId : this.channel.categoryIds) {
                    int intValue = categoryId;
                    CategoryInfo categoryInfo = (CategoryInfo) categoryMap.get(intValue);
                    if (categoryInfo != null) {
                        if (i < 4) {
                            this.itemTitles[i].setText(categoryInfo.name);
                            this.itemIcons[i].setImageResource(categoryInfo.iconRes);
                            // The slot's tag holds its category id. Slots left empty keep a null
                            // tag.
                            this.itemContainers[i].setTag(Integer.valueOf(intValue));
                            // A non-empty icon URL is loaded into the image. Otherwise the same
                            // resource is also set as the background.
                            if (!StringUtils.isEmpty(categoryInfo.iconUrl)) {
                                this.imageLoader.displayImage(this.itemIcons[i], categoryInfo.iconUrl, null);
                            } else {
                                this.itemIcons[i].setBackgroundResource(categoryInfo.iconRes);
                            }
                            i++;
                        } else {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Ignored while the dialog is already showing. The dialog and controller are created together
     * on first use, which is why the lifecycle methods check bigPictureController for null.
     */
    public void showBigPicture(String imageUrl, String thumbUrl, Bitmap bitmap) {
        if (!isActivityDestroyed() && (this.bigPictureDialog == null || !this.bigPictureDialog.isShowing())) {
            if (this.bigPictureDialog == null) {
                this.bigPictureDialog = new BigPictureDialog(this, this.settingsHelper, null, true);
                this.bigPictureController = new BigPictureController(this, this.bitmapCache, this.settingsHelper, this.bigPictureDialog, this.bigPictureDialog);
                this.bigPictureDialog.setController(this.bigPictureController);
            }
            this.bigPictureDialog.setImage(imageUrl, thumbUrl, bitmap);
            this.bigPictureDialog.show();
            this.bigPictureDialog.startLoad();
        }
    }
}
