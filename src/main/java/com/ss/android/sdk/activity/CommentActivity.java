/*
 * Shows the comments for one article and lets the user page through them, switch order, post,
 * repost, digg and bury. loadArguments does all the setup: it resolves the article, seeds a
 * CommentData cache from the app's stored copy, wires the adapter, footer and listeners, and
 * starts a load when the cache cannot fill the screen. Each load runs on a CommentLoadTask and
 * comes back through mainHandler to handleMsg and onCommentsResult. A reply is dropped unless its
 * id matches the latest counter for its list (mainRequestId, topRequestId or bottomRequestId).
 * CommentSectionMode decides the layout: NORMAL shows one page that toggles between hot and recent
 * order, while DUAL_SECTION and TRIPLE_SECTION show several lists at once, and only TRIPLE_SECTION
 * pages its top and hot sections separately. onBackPressed saves the cache back to the app so the
 * next opening can start from it.
 */
package com.ss.android.sdk.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.ActionMenuItem;
import com.ss.android.common.ui.view.ActionMenuListener;
import com.ss.android.common.ui.view.ActionPopupMenu;
import com.ss.android.common.util.AppUtils;
import com.ss.android.common.util.WeakHandler;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.MessageListener;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.ResumePauseTracker;
import com.ss.android.common.util.StringUtils;
import com.ss.android.common.util.ThemeChangeListener;
import com.ss.android.newmedia.AppSettings;
import com.ss.android.newmedia.CommentMerger;
import com.ss.android.newmedia.R;
import com.ss.android.newmedia.ui.ColorHintHelper;
import com.ss.android.newmedia.ui.TipHost;
import com.ss.android.sdk.AccountResultHandler;
import com.ss.android.sdk.ActivityCallback;
import com.ss.android.sdk.Article;
import com.ss.android.sdk.CommentPoster;
import com.ss.android.sdk.ItemType;
import com.ss.android.sdk.app.AuthPlatformManager;
import com.ss.android.sdk.app.CommentAdapter;
import com.ss.android.sdk.app.CommentUserClickListener;
import com.ss.android.sdk.app.CommentData;
import com.ss.android.sdk.app.CommentLoadListener;
import com.ss.android.sdk.app.CommentLoadTask;
import com.ss.android.sdk.app.CommentPage;
import com.ss.android.sdk.app.CommentRequest;
import com.ss.android.sdk.model.CommentItem;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implements several listener interfaces so the adapter, poster, resume tracker and handler can
 * all call back into this one object; each is registered with this in loadArguments or the
 * constructor.
 */
public class CommentActivity extends BaseThemeActivity implements ThemeChangeListener, MessageListener,
        TipHost, CommentLoadListener, CommentUserClickListener, ActivityCallback {
    private static final String TAG = "CommentActivity";
    /**
     * handleMsg treats WHAT_COMMENTS_LOADED as success and WHAT_COMMENTS_LOAD_FAILED as failure,
     * passing both to onCommentsResult; it ignores any other message code.
     */
    static final int WHAT_COMMENTS_LOADED = 1003;
    static final int WHAT_COMMENTS_LOAD_FAILED = 1004;
    /**
     * Request code used when LoginActivity is started from the write or repost paths;
     * onActivityResult answers it by opening the poster once the user is logged in.
     */
    static final int REQ_CODE_LOGIN = 12;
    protected Article article;
    protected ListView listView;
    protected TextView sortView;
    protected ProgressBar progressBar;
    protected TextView moreTextView;
    protected TextView writeCommentView;
    /**
     * Holds the first-run hint dialog from onResume without keeping it reachable through this
     * field alone; hideHintTask reads it to dismiss the dialog.
     */
    WeakReference hintDialogRef;
    /**
     * Set when AccountResultHandler accepts an activity result, and consumed and cleared on the
     * next onResume, which then calls refreshAuth.
     */
    private boolean needsRefresh;
    protected boolean useSwipe;
    protected boolean useAnim;
    protected boolean reloadPending;
    private ColorHintHelper colorHintHelper;

    @Override
    public void showColorHint(int iconRes, int textRes) {
        // The helper is created lazily on the first hint.
        if (colorHintHelper == null) {
            colorHintHelper = new ColorHintHelper(this);
        }
        TextView hintView = writeCommentView;
        // writeCommentView is null until loadArguments has found it, and in that case the hint is
        // skipped rather than shown on nothing.
        if (hintView != null) {
            colorHintHelper.show(hintView, iconRes, textRes);
        }
    }

    protected View sofaView;
    protected ActionMenuListener menuListener;
    protected ActionMenuItem diggItem;
    protected ActionMenuItem buryItem;
    protected ActionMenuItem repostItem;
    protected CommentHelper commentHelper;
    protected CommentPoster commentPoster;
    protected AuthPlatformManager accountManager;
    protected CommentAdapter adapter;
    protected CommentFooterHolder footerHolder;
    /**
     * Holds the top, hot and recent pages plus total, banned and the per-section in-flight flags.
     * It is rebuilt in loadArguments under the article's group id and saved back in onBackPressed.
     */
    protected CommentData commentCache;
    /**
     * Refers to commentCache.hot or commentCache.recent itself rather than to a copy, so items and
     * offsets added through currentPage also change the cache that is later saved.
     */
    protected CommentPage currentPage;
    /**
     * Set to true only in NORMAL mode, and toggleSortOrder flips it only in NORMAL, so in the
     * other modes currentPage is always the recent page.
     */
    protected boolean hotOrder;
    protected boolean initialized;
    /**
     * Guards loadMoreComments so only one main request runs at a time. It is cleared by the
     * matching reply, or by onCommentPosted when it abandons a request.
     */
    protected boolean loadingMore;
    protected boolean banned;
    protected ResumePauseTracker resumePauseTracker;
    protected boolean firstResume;
    protected boolean fromNotification;
    protected CommentSectionMode sectionMode;
    /**
     * True once the cache holds data from the stored copy or from a -2 reply. In TRIPLE_SECTION it
     * decides whether loadMoreComments sends -2 or 2 and whether section paging may start.
     */
    protected boolean cacheLoaded;
    protected int selectedIndex;
    /**
     * The comment a popup menu was opened on. It is consumed by handleDiggOrBury or repostComment,
     * or after login by onActivityResult.
     */
    protected CommentItem pendingComment;
    /**
     * Each new request raises its counter and carries the new value as its id. onCommentsResult
     * drops replies with an older id, so raising a counter without sending anything cancels the
     * reply still in flight.
     */
    protected int mainRequestId;
    protected int topRequestId;
    protected int bottomRequestId;
    /**
     * Dismisses the hint dialog. It is posted with an 8000 ms delay when the hint is shown, and
     * run directly in onDestroy.
     */
    final Runnable hideHintTask;
    protected final WeakHandler mainHandler;

    /**
     * Starts in TRIPLE_SECTION; loadArguments switches to DUAL_SECTION only when the intent sets
     * use_dual_mode.
     */
    public CommentActivity() {
        commentHelper = null;
        // A placeholder cache with group id 0 keeps commentCache non-null until loadArguments
        // replaces it with one keyed by the real article.
        commentCache = new CommentData(0L);
        currentPage = new CommentPage();
        banned = false;
        firstResume = true;
        fromNotification = false;
        sectionMode = CommentSectionMode.TRIPLE_SECTION;
        cacheLoaded = false;
        selectedIndex = -1;
        pendingComment = null;
        useSwipe = false;
        useAnim = false;
        mainRequestId = 0;
        topRequestId = 0;
        bottomRequestId = 0;
        reloadPending = false;
        needsRefresh = false;
        hideHintTask = new HintDismissTask(this);
        mainHandler = new WeakHandler(this);
    }

    protected void logEvent(String tag) {
        EventLogger.onEvent(this, "comment", tag);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ss_comment_activity;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return useSwipe;
    }

    /**
     * Overridable hook. When the helper is null, loadArguments falls back to a plain CommentPoster
     * and CommentAdapter, and other uses of the helper check for null first.
     */
    protected CommentHelper createCommentHelper() {
        return appData.getCommentHelper(this);
    }

    @Override
    protected void loadArguments() {
        // -1 means no fake group id was passed; only a positive value can replace the article
        // below.
        long fakeGroupId = -1L;
        Intent intent = getIntent();
        boolean allowNetworkImage = true;
        if (intent != null) {
            allowNetworkImage = intent.getBooleanExtra("allow_network_image", allowNetworkImage);
            useSwipe = intent.getBooleanExtra("use_swipe", false);
            useAnim = intent.getBooleanExtra("use_anim", false);
        }
        // useSwipe is already read from the intent before this call, so isSwipeEnabled returns the
        // intent's value from here on.
        super.loadArguments();
        commentHelper = this.createCommentHelper();
        accountManager = AuthPlatformManager.getInstance();
        article = accountManager.getArticle();
        ItemType articleType = ItemType.ARTICLE;
        if (intent != null) {
            fromNotification = intent.getBooleanExtra("from_notification", false);
            fakeGroupId = intent.getLongExtra("intent_fake_groupid", -1L);
            // The item type code defaults to 4 when the extra is missing. A null result from
            // getByCode makes the replacement below skip.
            articleType = ItemType.getByCode(intent.getIntExtra("intent_fake_itemtype", 4));
            if (intent.getBooleanExtra("use_dual_mode", false)) {
                sectionMode = CommentSectionMode.DUAL_SECTION;
            }
        }
        // The fake group id replaces the current article only when it is positive and differs from
        // the article's group id or type. The default -1 leaves it alone.
        if (fakeGroupId > 0L && (this.article == null || this.article.groupId != fakeGroupId || this.article.itemType != articleType) && articleType != null) {
            this.article = appData.createArticle(fakeGroupId, articleType);
        }
        // Without an article nothing can be loaded, so the activity finishes before any view
        // wiring or logging.
        if (this.article == null) {
            this.finish();
            return;
        }
        EventLogger.onEvent(this, "enter_comment", null, this.article.groupId, 0L);
        this.logEvent("enter");
        resumePauseTracker = new ResumePauseTracker(this, this);
        firstResume = true;
        hotOrder = false;
        if (sectionMode == CommentSectionMode.NORMAL) {
            hotOrder = true;
        }
        loadingMore = false;
        initialized = true;
        if (commentHelper != null) {
            commentHelper.init(this);
            commentPoster = commentHelper.createPoster(this);
        }
        // Covers both a null helper and a helper whose createPoster gave nothing.
        if (commentPoster == null) {
            commentPoster = new CommentPoster(this);
        }
        commentPoster.setCallback(this);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // sortButton and titleProgressBar come from the base class, and the sort toggle is visible
        // only in NORMAL mode.
        sortView = sortButton;
        this.updateSortLabel();
        sortView.setOnClickListener(new SortToggleClickListener(this));
        sortView.setVisibility((sectionMode == CommentSectionMode.NORMAL) ? View.VISIBLE : View.GONE);
        progressBar = titleProgressBar;
        writeCommentView = (TextView) this.findViewById(R.id.ss_write_comment);
        writeCommentView.setOnClickListener(new WriteCommentClickListener(this));
        sofaView = this.findViewById(R.id.ss_sofa);
        // sofaContainer and sofaView refer to the same empty-state view, and its click listener is
        // attached here.
        sofaContainer = sofaView;
        setSofaClickListener(sofaContainer);
        diggItem = new ActionMenuItem(1, this.getString(R.string.ss_action_digg), null);
        buryItem = new ActionMenuItem(2, this.getString(R.string.ss_action_bury), null);
        repostItem = new ActionMenuItem(3, this.getString(R.string.ss_action_repost), null);
        menuListener = new CommentMenuListener(this);
        // A fresh cache keyed by the article replaces the placeholder before the stored pages are
        // copied into it.
        commentCache = new CommentData(article.groupId);
        cacheLoaded = false;
        // Cached pages are copied through copyCommentList, which also normalizes their offset and hasMore, so
        // the screen can open with comments before any request.
        CommentData cachedData = appData.getCommentData(this.article);
        if (cachedData != null) {
            if (Logger.isDebug()) {
                Logger.debug(TAG, "get cached comments: " + article.groupId);
            }
            banned = cachedData.banned;
            cacheLoaded = true;
            commentCache.total = cachedData.total;
            this.copyCommentList(commentCache.top, cachedData.top);
            this.copyCommentList(commentCache.hot, cachedData.hot);
            this.copyCommentList(commentCache.recent, cachedData.recent);
        }
        // The article's flag can only turn banned on; it never clears a ban carried by the cache.
        if (article.commentBanned) {
            banned = true;
        }
        // A negative total falls back to the article's own comment count, which the adapter then
        // shows if it is positive.
        if (commentCache.total < 0) {
            commentCache.total = article.commentCount;
        }
        currentPage = (hotOrder ? commentCache.hot : commentCache.recent);
        if (commentHelper != null) {
            adapter = commentHelper.createAdapter(this, this.sectionMode, this);
        } else {
            adapter = new CommentAdapter(this, null, this.sectionMode);
        }
        adapter.setLoadListener(this);
        adapter.setArticle(article);
        listView = (ListView) this.findViewById(R.id.ss_list);
        View footerView = layoutInflater.inflate(R.layout.ss_new_comment_footer, listView, false);
        View footerContent = footerView.findViewById(R.id.ss_footer_content);
        footerHolder = new CommentFooterHolder(this, footerContent);
        moreTextView = (TextView) footerView.findViewById(R.id.ss_more);
        // The footer is added as a non-selectable row, so taps on it do not reach the item click
        // listener.
        listView.addFooterView(footerView, null, false);
        // Hook for subclasses, called before the adapter receives any comment list.
        this.onCommentsLoaded();
        adapter.setComments(currentPage.items);
        // DUAL_SECTION and TRIPLE_SECTION also give the adapter the hot list; TRIPLE_SECTION adds
        // the top list as well.
        if (sectionMode != CommentSectionMode.NORMAL) {
            adapter.setHotComments(commentCache.hot.items);
        }
        if (sectionMode == CommentSectionMode.TRIPLE_SECTION) {
            adapter.setTopComments(commentCache.top.items);
        }
        // Starts every section footer with no pending error code.
        this.updateFooterCounts(0, 0);
        if (commentCache.total > 0) {
            adapter.setTotal(commentCache.total);
        }
        adapter.setAllowNetworkImage(allowNetworkImage);
        this.registerAdapter(adapter);
        adapter.setListView(listView);
        listView.setAdapter(adapter);
        listView.setRecyclerListener(adapter);
        listView.setOnScrollListener(new CommentScrollListener(this));
        listView.setOnItemClickListener(new CommentItemClickListener(this));
        // The footer and sofa are hidden first, and the branches below decide what to show.
        footerHolder.hide();
        if (sofaView != null) {
            sofaView.setVisibility(View.GONE);
        }
        // In TRIPLE_SECTION a missing cache triggers the initial -2 load, and a cache with all
        // three pages empty shows the sofa. In other modes an empty current page shows the sofa
        // when the total is 0 and loads otherwise.
        if (sectionMode == CommentSectionMode.TRIPLE_SECTION) {
            if (!cacheLoaded) {
                this.loadMoreComments();
            } else if (commentCache.top.items.isEmpty() && commentCache.hot.items.isEmpty() && commentCache.recent.items.isEmpty()) {
                if (sofaView != null) {
                    sofaView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (this.currentPage.items.isEmpty()) {
                if (commentCache.total == 0) {
                    if (sofaView != null) {
                        sofaView.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.loadMoreComments();
                }
            }
        }
        // Applies the banned state collected above to the write button.
        this.updateWriteButton();
    }

    /**
     * Empty here. It runs once from loadArguments after the footer exists and before the adapter
     * is given any comments.
     */
    public void onCommentsLoaded() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only on the first resume of an activity opened with from_notification.
        boolean firstFromNotification = false;
        if (fromNotification && firstResume) {
            firstFromNotification = true;
        }
        if (firstResume) {
            firstResume = false;
            AppSettings settings = AppSettings.getInstance();
            // The hint is shown once per stored settings flag, because the flag is set before the
            // dialog appears, and it is closed automatically after 8 seconds.
            if (!settings.isCommentHintShown()) {
                settings.setCommentHintShown(true);
                final Dialog dialog = new Dialog(this, R.style.slide_hint_dialog);
                dialog.setContentView(R.layout.comment_hint);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.show();
                hintDialogRef = new WeakReference<>(dialog);
                mainHandler.postDelayed(hideHintTask, 8000L);
            }
        }
        if (resumePauseTracker != null) {
            resumePauseTracker.onResume();
        }
        // The flag is used once: a pending account result refreshes auth, and otherwise the
        // notification-open routing runs.
        if (needsRefresh) {
            AuthPlatformManager.refreshAuth(this, useAnim, useSwipe);
        } else {
            SessionRouter.logNotificationOpen(this, firstFromNotification);
        }
        needsRefresh = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (resumePauseTracker != null) {
            resumePauseTracker.onPause();
        }
    }

    @Override
    protected int getThemeMode() {
        // Returns 0 when the app follows night mode; onThemeChanged restyles the footer text and
        // the list only in mode 0.
        return appData.followsNightMode() ? 0 : 1;
    }

    @Override
    protected int getWindowBgColor() {
        return R.color.ss_comment_window_bg;
    }

    @Override
    protected int getWindowBgColorNight() {
        return R.color.ss_comment_window_bg_night;
    }

    @Override
    protected void onThemeChanged() {
        super.onThemeChanged();
        if (themeMode == 0) {
            if (commentHelper != null) {
                commentHelper.onThemeChanged(nightMode, moreTextView);
            }
            int resId = nightMode ? R.color.list_footer_text_night : R.color.list_footer_text;
            if (moreTextView != null) {
                moreTextView.setTextColor(this.getResources().getColor(resId));
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNightModeToggled() {
        // Ignored while the activity is not active. Otherwise the app-wide night flag is inverted
        // and this screen refreshes.
        if (this.isActive()) {
            boolean night = appData.isNightMode();
            appData.setNightMode(!night);
            this.refreshNightMode();
        }
    }

    protected void updateWriteButton() {
        // When banned, the write entry is disabled and shows the ban hint instead of the write
        // prompt.
        writeCommentView.setEnabled(!banned);
        writeCommentView.setText(banned ? R.string.ss_ban_comment_hint : R.string.ss_write_comment_hint);
    }

    /**
     * The button shows the order a tap will switch to: in hot order it offers sorting by time, and
     * the title names the current order.
     */
    protected void updateSortLabel() {
        if (sectionMode != CommentSectionMode.NORMAL) {
            sortView.setVisibility(View.GONE);
            titleView.setText(R.string.ss_title_comments);
        } else {
            if (hotOrder) {
                sortView.setText(R.string.ss_label_sort_by_time);
                titleView.setText(R.string.ss_title_comments_hot);
            } else {
                sortView.setText(R.string.ss_label_sort_by_hot);
                titleView.setText(R.string.ss_title_comments_recent);
            }
            // The button is marked selected while recent order is shown.
            sortView.setSelected(!hotOrder);
        }
    }

    @Override
    public void onCommentPosted(final CommentItem commentItem) {
        // Posts with empty content, a null item, no article or a destroyed activity change
        // nothing.
        if (!this.isActivityDestroyed()) {
            if (article != null) {
                if (commentItem != null) {
                    if (!StringUtils.isEmpty(commentItem.content)) {
                        if (sofaView != null) {
                            sofaView.setVisibility(View.GONE);
                        }
                        // The new item always goes to the top of recent, the time-sorted page. It goes
                        // to hot, the hot page, as well only in NORMAL.
                        commentCache.recent.items.add(0, commentItem);
                        if (sectionMode == CommentSectionMode.NORMAL) {
                            commentCache.hot.items.add(0, commentItem);
                        }
                        // The new comment raises the stored count, which is never allowed to fall
                        // below the number of items now visible on the current page.
                        commentCache.total++;
                        if (commentCache.total < currentPage.items.size()) {
                            commentCache.total = currentPage.items.size();
                        }
                        // Keeps the article's count in step with the cache so other screens
                        // reading the article see the new number.
                        article.commentCount = commentCache.total;
                        adapter.setTotal(commentCache.total);
                        // In recent order the new item is already at the top of the shown page. In
                        // hot order the screen switches to recent so the user sees it.
                        if (!hotOrder) {
                            adapter.notifyDataSetChanged();
                        } else {
                            // toggleSortOrder does nothing while loadingMore is set, so the
                            // running main request is abandoned first: raising mainRequestId makes
                            // its late reply be ignored.
                            if (loadingMore) {
                                mainRequestId++;
                                loadingMore = false;
                            }
                            toggleSortOrder();
                        }
                        // TRIPLE_SECTION keeps the current scroll position; the other modes jump
                        // to the first row, where the new item is.
                        if (sectionMode != CommentSectionMode.TRIPLE_SECTION) {
                            listView.setSelection(0);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any color hint still shown on the write entry.
        if (colorHintHelper != null) {
            colorHintHelper.dismiss();
        }
        // Closes the hint dialog now and removes the pending dismissal so it cannot run after the
        // activity is gone.
        hideHintTask.run();
        mainHandler.removeCallbacks(hideHintTask);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After login the poster opens only if login succeeded and it is not already showing. A
        // pending comment supplies repost text and its id, and otherwise a blank comment with id 0
        // is opened.
        if (requestCode == REQ_CODE_LOGIN) {
            if (article != null && accountManager.isLogin() && !commentPoster.isShowing()) {
                long groupId = 0L;
                String text = null;
                if (pendingComment != null) {
                    text = pendingComment.getRepostText(accountManager);
                    groupId = pendingComment.id;
                }
                commentPoster.show(article, text, groupId);
                // The pending comment is cleared only when the poster opens, so a failed login
                // keeps it for another try.
                pendingComment = null;
            }
        } else {
            // Other request codes go to AccountResultHandler first. If it accepts one, auth is
            // refreshed on the next onResume instead of passing the result to the base class.
            if (AccountResultHandler.handleResult(requestCode, resultCode, data)) {
                needsRefresh = true;
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    void toggleSortOrder() {
        // Outside NORMAL there is only one order, so the button is just hidden. In NORMAL the
        // toggle is ignored while a main load runs.
        if (sectionMode != CommentSectionMode.NORMAL) {
            sortView.setVisibility(View.GONE);
        } else if (!loadingMore) {
            hotOrder = !hotOrder;
            // currentPage is swapped to the other cached page, so each order keeps its own items,
            // offset and hasMore.
            currentPage = (hotOrder ? commentCache.hot : commentCache.recent);
            if (hotOrder) {
                this.logEvent("hot_order");
            } else {
                this.logEvent("time_order");
            }
            this.updateSortLabel();
            adapter.setComments(currentPage.items);
            adapter.notifyDataSetChanged();
            footerHolder.hide();
            if (sofaView != null) {
                sofaView.setVisibility(View.GONE);
            }
            // An empty page with a total of 0 shows the sofa, and with any other total it loads. A
            // non-empty page that can load more fetches at once when it has fewer than 5 items and
            // a network connection, e.g. 3 items online, and otherwise shows the more footer.
            if (currentPage.items.isEmpty()) {
                if (commentCache.total == 0) {
                    if (sofaView != null) {
                        sofaView.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.loadMoreComments();
                }
            } else {
                if (currentPage.hasMore) {
                    if (currentPage.items.size() < 5 && NetworkUtils.isNetworkAvailable(this)) {
                        this.loadMoreComments();
                    } else {
                        footerHolder.showMore();
                    }
                }
            }
        }
    }

    protected void onWriteCommentClicked() {
        // Clearing the pending comment means that, after a login round trip, onActivityResult
        // opens a blank comment rather than a repost.
        pendingComment = null;
        if (article != null && !banned) {
            EventLogger.onEvent(this, "xiangping", "write_comment");
            if (accountManager.isLogin()) {
                commentPoster.show(article, null, 0L);
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("use_swipe", useSwipe);
                intent.putExtra("use_anim", useAnim);
                startActivityForResult(intent, REQ_CODE_LOGIN);
                // The slide transition is used only when the caller asked for swipe or animation.
                if (this.useAnim || this.useSwipe) {
                    this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        }
    }

    /**
     * Paging of the top and bottom (hot) sections exists only in TRIPLE_SECTION. It only runs
     * after the initial -2 load has filled the cache, because an empty section has no offset to
     * continue from.
     */
    @Override
    public void onLoadMoreRequested(boolean topLoad) {
        if (!isActivityDestroyed()) {
            if (sectionMode != CommentSectionMode.TRIPLE_SECTION) {
                return;
            }
            if (cacheLoaded) {
                // a section can only page further when it has items and no request is running
                boolean blocked;
                if (topLoad) {
                    blocked = commentCache.top.items.isEmpty() || commentCache.sectionLoading[0];
                } else {
                    blocked = commentCache.hot.items.isEmpty() || commentCache.sectionLoading[1];
                }
                if (!blocked) {
                    int topPending = 0;
                    int bottomPending = 0;
                    // With no network no request is sent and the in-flight flag stays false. Code
                    // 12 is handed to that section's footer instead.
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        if (topLoad) {
                            topPending = 12;
                        } else {
                            bottomPending = 12;
                        }
                    } else {
                        int requestId;
                        int offset;
                        int listType;
                        if (topLoad) {
                            // The section's counter is raised and its in-flight flag set before
                            // sending; onCommentsResult clears the flag only for a reply with the
                            // matching id.
                            ++topRequestId;
                            commentCache.sectionLoading[0] = true;
                            requestId = topRequestId;
                            offset = commentCache.top.offset;
                            listType = 3;
                        } else {
                            ++bottomRequestId;
                            commentCache.sectionLoading[1] = true;
                            requestId = bottomRequestId;
                            offset = commentCache.hot.offset;
                            listType = 1;
                        }
                        // Sends a 20-item page from the section's own offset, with type 3 for the
                        // top section and type 1 for hot, and no time filter.
                        CommentRequest request = new CommentRequest(requestId, article, listType, offset, 20, 0L, sectionMode == CommentSectionMode.TRIPLE_SECTION);
                        new CommentLoadTask(this, mainHandler, request).start();
                    }
                    // Runs in both branches, so the footers show either the new in-flight flag or
                    // the offline code.
                    this.updateFooterCounts(topPending, bottomPending);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The in-flight flags sectionLoading[0] and [1] are passed alongside each section's hasMore and pending code.
     */
    void updateFooterCounts(int topPending, int bottomPending) {
        boolean topRunning = commentCache.sectionLoading[0];
        boolean bottomRunning = commentCache.sectionLoading[1];
        adapter.setSectionStates(commentCache.top.hasMore, topRunning, topPending, commentCache.hot.hasMore, bottomRunning, bottomPending);
    }

    void loadMoreComments() {
        if (!loadingMore) {
            loadingMore = true;
            // The progress bar appears and the sort button hides until onCommentsResult, which
            // shows the button again only in NORMAL mode.
            progressBar.setVisibility(View.VISIBLE);
            sortView.setVisibility(View.GONE);
            if (showMoreLog) {
                EventLogger.onEvent(this, "xiangping", "more_comment");
            }
            footerHolder.showLoading();
            // Time filtering applies only to the first page: at offset 0 the article's time is
            // sent, and otherwise 0.
            int offset = currentPage.offset;
            this.mainRequestId++;
            long lastDataTime = 0L;
            int listType = -2;
            if (offset == 0) {
                if (article != null) {
                    lastDataTime = article.getTime();
                }
            }
            // NORMAL asks for type 1 or 2 by order, and DUAL_SECTION asks for -1. TRIPLE_SECTION
            // asks for 2 once the cache is loaded; before that it asks for -2 from offset 0, which
            // fills all three pages.
            if (sectionMode == CommentSectionMode.NORMAL) {
                listType = hotOrder ? 1 : 2;
            } else if (sectionMode == CommentSectionMode.DUAL_SECTION) {
                listType = -1;
            } else if (cacheLoaded) {
                listType = 2;
            } else {
                listType = -2;
                offset = 0;
            }
            // Every main load asks for 20 items, and the reply is routed by this request's
            // mainRequestId.
            CommentRequest request = new CommentRequest(this.mainRequestId, this.article, listType, offset, 20, lastDataTime, sectionMode == CommentSectionMode.TRIPLE_SECTION);
            new CommentLoadTask(this, mainHandler, request).start();
        }
    }

    @Override
    public void handleMsg(Message message) {
        // Replies that arrive after the views are gone are dropped. The message object must be the
        // CommentRequest that was sent, and anything else is ignored.
        if (isViewValid()) {
            switch (message.what) {
                case WHAT_COMMENTS_LOADED:
                case WHAT_COMMENTS_LOAD_FAILED:
                    if (message.obj instanceof CommentRequest) {
                        this.onCommentsResult(message.what == WHAT_COMMENTS_LOADED, (CommentRequest) message.obj);
                        return;
                    }
                    return;
            }
        }
    }

    /**
     * Copies contents rather than sharing the source list. A null source still clears dest. The offset is
     * raised to at least the list size, e.g. 10 items with offset 0 give offset 10. An empty list never
     * reports more to load.
     */
    void copyCommentList(CommentPage dest, CommentPage source) {
        dest.items.clear();
        if (source != null) {
            dest.items.addAll(source.items);
            dest.hasMore = source.hasMore;
            dest.offset = source.offset;
        }
        if (dest.offset < dest.items.size()) {
            dest.offset = dest.items.size();
        }
        if (dest.items.isEmpty()) {
            dest.hasMore = false;
        }
    }

    /**
     * The offset advances by step even when nothing new was merged, so the next request moves past this
     * window instead of repeating it. An empty merge result also ends paging for the section.
     */
    void appendCommentList(CommentPage dest, CommentPage source, int step) {
        final List combined = CommentMerger.filterNew(dest.items, source.items);
        if (!combined.isEmpty()) {
            dest.items.addAll(combined);
            dest.hasMore = source.hasMore;
        } else {
            dest.hasMore = false;
        }
        dest.offset += step;
    }

    public void onCommentsResult(final boolean success, final CommentRequest commentRequest) {
        if (article == null || commentRequest == null)
            return;

        boolean hasData = false;
        boolean mainPageUpdate = false;

        // Each reply is checked against the counter of the list that sent it: type 3 in
        // TRIPLE_SECTION uses topRequestId, type 1 in TRIPLE_SECTION uses bottomRequestId, and
        // everything else uses mainRequestId. A mismatch returns before any flag is cleared,
        // because a newer request owns that flag.
        if (sectionMode != CommentSectionMode.TRIPLE_SECTION || commentRequest.listType != 3) {
            if (sectionMode == CommentSectionMode.TRIPLE_SECTION && commentRequest.listType == 1) {
                if (bottomRequestId != commentRequest.id) {
                    return;
                }
                commentCache.sectionLoading[1] = false;
            } else {
                if (mainRequestId != commentRequest.id) {
                    return;
                }
                loadingMore = false;
            }
        } else {
            if (topRequestId != commentRequest.id) {
                return;
            }
            commentCache.sectionLoading[0] = false;
        }

        // The progress bar is hidden on every matched reply, section replies included.
        progressBar.setVisibility(View.GONE);
        if (sectionMode == CommentSectionMode.NORMAL) {
            sortView.setVisibility(View.VISIBLE);
        }

        // On failure, a top or bottom section load in TRIPLE_SECTION only reports the error code to
        // that section's footer. Every other load maps it onto the shared footer state, and 12 is
        // also the code onLoadMoreRequested reports when there is no network.
        if (!success) {
            if (sectionMode == CommentSectionMode.TRIPLE_SECTION) {
                if (commentRequest.listType == 3 || commentRequest.listType == 1) {
                    int pendingTop = 0;
                    int pendingBottom = 0;
                    if (commentRequest.listType == 3) {
                        pendingTop = commentRequest.errorCode;
                    } else {
                        pendingBottom = commentRequest.errorCode;
                    }
                    updateFooterCounts(pendingTop, pendingBottom);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }

            footerHolder.hide();
            switch (commentRequest.errorCode) {
                case 12:
                    footerHolder.showNoNetwork();
                    return;
                case 14:
                    footerHolder.showConnectError();
                    return;
                case 15:
                    footerHolder.showServerError();
                    return;
                default:
                    footerHolder.showRetry();
                    return;
            }
        }

        // A reply can switch banned on but never off.
        if (commentRequest.banned) {
            banned = commentRequest.banned;
        }

        if (banned && article != null) {
            article.commentBanned = banned;
        }

        updateWriteButton();
        // The ban is stored in the cache so it is kept by saveCommentData and restored the next
        // time the screen opens.
        commentCache.banned = banned;

        if (sectionMode != CommentSectionMode.TRIPLE_SECTION) {
            mainPageUpdate = true;
        } else {
            // List type -2 is the full initial load and replaces all three pages at once. Types 3
            // and 1 append to top and hot only. Any other type falls through to the single-page
            // handling below.
            if (commentRequest.listType == -2) {
                copyCommentList(commentCache.top, commentRequest.top);
                copyCommentList(commentCache.hot, commentRequest.hot);
                copyCommentList(commentCache.recent, commentRequest.recent);
                // A negative total leaves the stored count alone. Otherwise the count is raised to at
                // least the number of recent items, e.g. a total of 3 with 5 items gives 5.
                if (commentRequest.total >= 0) {
                    commentCache.total = commentRequest.total;
                    if (commentCache.total < commentCache.recent.items.size()) {
                        commentCache.total = commentCache.recent.items.size();
                    }
                    if (article != null) {
                        article.commentCount = commentCache.total;
                    }
                }
                cacheLoaded = true;
                if (currentPage.hasMore) {
                    footerHolder.showMore();
                } else {
                    footerHolder.hide();
                    if (commentCache.top.items.isEmpty() && commentCache.hot.items.isEmpty() && commentCache.recent.items.isEmpty() && sofaView != null) {
                        sofaView.setVisibility(View.VISIBLE);
                    }
                }
            } else if (commentRequest.listType == 3) {
                appendCommentList(commentCache.top, commentRequest.top, commentRequest.count);
            } else if (commentRequest.listType == 1) {
                appendCommentList(commentCache.hot, commentRequest.hot, commentRequest.count);
            } else {
                mainPageUpdate = true;
            }
        }

        // mainPageUpdate stays false for section-only updates in TRIPLE_SECTION. Those only need the section
        // counters and a redraw, not the main page's offset or footer.
        if (!mainPageUpdate) {
            updateFooterCounts(0, 0);
            adapter.notifyDataSetChanged();
            return;
        }

        footerHolder.hide();
        // Records the time of the first successful main load only; later loads keep it.
        if (commentCache.loadTime <= 0L) {
            commentCache.loadTime = System.currentTimeMillis();
        }

        // The offset is replaced by offset + count of this request rather than incremented, so a replayed
        // or out-of-order offset cannot accumulate.
        currentPage.offset = commentRequest.offset + commentRequest.count;

        final int oldSize = currentPage.items.size();

        CommentPage commentList;
        // A type 1 reply fills the main page from its hot list, and every other type from its
        // recent list.
        if (commentRequest.listType == 1) {
            commentList = commentRequest.hot;
        } else {
            commentList = commentRequest.recent;
        }

        if (commentList != null && !commentList.items.isEmpty()) {
            hasData = true;
        }

        if (hasData) {
            // On the first DUAL_SECTION page the hot section is refreshed too whenever the reply
            // carries hot items.
            if (sectionMode == CommentSectionMode.DUAL_SECTION && commentRequest.offset == 0 && commentRequest.hot != null && !commentRequest.hot.items.isEmpty()) {
                copyCommentList(commentCache.hot, commentRequest.hot);
            }

            // Only the items CommentMerger.filterNew returns are appended. The page's hasMore then follows the
            // response unless the total check below turns it off.
            final List<CommentItem> combined = CommentMerger.filterNew(currentPage.items, commentList.items);
            currentPage.items.addAll(combined);
            int newTotal = currentPage.items.size();
            currentPage.hasMore = commentList.hasMore;

            // A server count above what is loaded becomes the displayed total and keeps paging
            // enabled. Otherwise paging stops. For example, 25 loaded with a total of 40 shows 40, while
            // 25 loaded with a total of 25 shows 25 and sets hasMore to false.
            if (commentRequest.total > newTotal) {
                newTotal = commentRequest.total;
            } else {
                currentPage.hasMore = false;
            }

            adapter.setTotal(newTotal);
            commentCache.total = newTotal;
            article.commentCount = newTotal;
            if (currentPage.hasMore) {
                footerHolder.showMore();
            }

            adapter.notifyDataSetChanged();
            return;
        }

        // A reply without items ends paging and sets the total to what is already loaded; e.g. 20
        // loaded items and an empty reply give a total of 20.
        article.commentCount = oldSize;
        currentPage.hasMore = false;
        commentCache.total = oldSize;

        // The sofa appears only when every cached page is empty.
        if (commentCache.top.items.isEmpty() && commentCache.hot.items.isEmpty() && commentCache.recent.items.isEmpty() && sofaView != null) {
            sofaView.setVisibility(View.VISIBLE);
        }
    }

    protected void handleDiggOrBury(boolean isDigg) {
        // Does nothing unless a menu was opened on a comment, and it consumes that comment either
        // way.
        if (pendingComment != null) {
            if (isDigg) {
                this.logEvent("digg_menu");
            } else {
                this.logEvent("bury_menu");
            }

            CommentItem item = pendingComment;
            pendingComment = null;
            // A digg goes through adapter.digg with the list view. A bury is marked through
            // diggOrBury with false and followed by a full redraw.
            if (isDigg) {
                adapter.digg(item, listView);
            } else {
                adapter.diggOrBury(item, false);
                adapter.notifyDataSetChanged();
            }
        }
    }

    protected void repostComment() {
        if (pendingComment != null && article != null) {
            this.logEvent("repost_menu");
            CommentItem repostItem = pendingComment;
            // When the user is not logged in, pendingComment is kept so that onActivityResult can
            // open the repost after login.
            if (accountManager.isLogin()) {
                String content = repostItem.getRepostText(accountManager);
                commentPoster.show(article, content, repostItem.id);
                pendingComment = null;
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("use_swipe", useSwipe);
                intent.putExtra("use_anim", useAnim);
                this.startActivityForResult(intent, REQ_CODE_LOGIN);
                if (this.useAnim || this.useSwipe) {
                    this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        }
    }

    /**
     * Intentionally empty here; row clicks reach showCommentMenu through the list's item click
     * listener.
     */
    @Override
    public void onItemClicked(final CommentItem commentItem, final View view, final int position) {}

    public void setSofaClickListener(final View view) {
        // A null view is skipped, so a layout without a sofa view is allowed.
        if (view != null) {
            view.setOnClickListener(new SofaClickListener(this));
        }
    }

    void showCommentMenu(View anchorView, int position) {
        if (adapter != null) {
            // Positions outside the adapter's range, and rows that are not CommentItem, open no
            // menu.
            if (position >= 0) {
                if (position < adapter.getCount()) {
                    appData.setCommentMenuFound(this, true);
                    Object item = adapter.getRow(position);
                    CommentItem commentItem = null;
                    if (item instanceof CommentItem) {
                        commentItem = (CommentItem) item;
                    }
                    if (commentItem != null) {
                        this.logEvent("click_comment");
                        pendingComment = commentItem;

                        String diggText = null;
                        String buryText = null;

                        // A digg takes precedence over a bury when choosing labels. The counts are
                        // formatted into whichever label is chosen.
                        if (commentItem.userDigg) {
                            diggText = getString(R.string.ss_action_digg_exist);
                            buryText = getString(R.string.ss_action_bury);
                        } else if (commentItem.userBury) {
                            diggText = getString(R.string.ss_action_digg);
                            buryText = getString(R.string.ss_action_bury_exist);
                        } else {
                            diggText = getString(R.string.ss_action_digg);
                            buryText = getString(R.string.ss_action_bury);
                        }
                        diggItem.setTitle(String.format(diggText, commentItem.diggCount));
                        buryItem.setTitle(String.format(buryText, commentItem.buryCount));

                        ActionPopupMenu popupMenu = new ActionPopupMenu(this);
                        popupMenu.addItem(diggItem);
                        popupMenu.addItem(buryItem);
                        // Repost is left out of the menu while comments are banned, so only digg
                        // and bury remain.
                        if (!banned) {
                            popupMenu.addItem(repostItem);
                        }
                        popupMenu.setListener(menuListener);
                        popupMenu.show(anchorView);
                    }
                }
            }
        }
    }

    @Override
    protected void onBackButton() {
        this.logEvent("back_button");
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The cache is saved before finishing so the next loadArguments can start from these
        // pages.
        appData.saveCommentData(this.article, this.commentCache);
        if (!this.isFinishing()) {
            Intent intent = null;
            // As the task root, finishing would leave nothing behind. The app's launch intent
            // is started instead, and the slide transition is skipped.
            if (this.isTaskRoot()) {
                intent = AppUtils.getLaunchIntent(this, this.getPackageName());
            }
            this.finish();
            if (intent != null) {
                this.startActivity(intent);
            } else {
                if (useAnim || useSwipe) {
                    this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            }
        }
    }

    /**
     * Alias of sofaView, set in loadArguments and given the sofa click listener.
     */
    protected View sofaContainer;

    /**
     * Gates the more_comment event in loadMoreComments. It is private and set only here.
     */
    private boolean showMoreLog = true;

}
