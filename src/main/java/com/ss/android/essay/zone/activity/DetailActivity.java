/*
 * Shows essay items one per page in a pager, either the saved list a list screen left behind (mode
 * 2) or a single item fetched by id (mode 1). initViews first reads the intent through
 * loadIntentExtras and finishes the activity if required extras are missing, then builds the bars,
 * image caches and pager adapter. In mode 2, allItems holds every item and items is the copy
 * without type 7 entries that the pager pages through; toFilteredIndex and toOriginalIndex convert
 * between the two index spaces on entry and on back press. Turning to one of the last pages calls
 * loadMore, whose result comes back through onResult to onItemsLoaded, which drops stale replies
 * by loadSeq and rebuilds items. In mode 1, ItemLoadTask posts its result through the WeakHandler
 * to handleMsg, which appends the essay.
 */
package com.ss.android.essay.zone.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.common.app.WeixinApiProvider;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.AppUtils;
import com.ss.android.common.util.ClipboardUtils;
import com.ss.android.common.util.DpUtils;
import com.ss.android.common.util.HashUtils;
import com.ss.android.common.util.ImageLoaderHolder;
import com.ss.android.common.util.WeakHandler;
import com.ss.android.common.util.MessageListener;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.essay.zone.AppSettings;
import com.ss.android.essay.zone.EssayListUtils;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.SettingsHelper;
import com.ss.android.essay.zone.action.ItemActionHelper;
import com.ss.android.essay.zone.adapter.BaseDetailAdapter;
import com.ss.android.essay.zone.adapter.DetailPagerAdapter;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.data.EssayListLoader;
import com.ss.android.essay.zone.db.EssayDbHelper;
import com.ss.android.essay.zone.helper.ActionListener;
import com.ss.android.essay.zone.helper.ActionManager;
import com.ss.android.essay.zone.helper.DialogListener;
import com.ss.android.essay.zone.helper.FavoriteHelper;
import com.ss.android.essay.zone.helper.ItemLoadTask;
import com.ss.android.essay.zone.helper.MoreDialog;
import com.ss.android.essay.zone.helper.ThumbLoader;
import com.ss.android.essay.zone.listener.ItemActionListener;
import com.ss.android.essay.zone.listener.ItemCommentListener;
import com.ss.android.essay.zone.listener.ItemImageListener;
import com.ss.android.essay.zone.model.ChannelInfo;
import com.ss.android.essay.zone.model.Essay;
import com.ss.android.essay.zone.model.EssayEvent;
import com.ss.android.essay.zone.model.EssayItem;
import com.ss.android.essay.zone.model.EssayListRequest;
import com.ss.android.essay.zone.model.ListState;
import com.ss.android.essay.zone.model.ReportOption;
import com.ss.android.essay.zone.model.ShareType;
import com.ss.android.newmedia.ImageAdapter;
import com.ss.android.newmedia.callback.LoadResultPoster;
import com.ss.android.newmedia.callback.LoadResultListener;
import com.ss.android.newmedia.ui.BigPictureController;
import com.ss.android.newmedia.ui.BigPictureDialog;
import com.ss.android.newmedia.ui.BigPictureListener;
import com.ss.android.newmedia.ui.ColorHintHelper;
import com.ss.android.newmedia.ui.ImageCache;
import com.ss.android.newmedia.ui.TipHost;
import com.ss.android.sdk.AccountResultHandler;
import com.ss.android.sdk.ActivityCallback;
import com.ss.android.sdk.Article;
import com.ss.android.sdk.app.AuthPlatformManager;
import com.ss.android.sdk.app.DeleteTask;
import com.ss.android.sdk.app.ItemCallback;
import com.ss.android.sdk.model.CommentItem;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表项详情页面. 包含ViewPager显示项目的切换。
 *
 */
public class DetailActivity extends BaseActivity implements WeixinApiProvider,
        MessageListener, ItemActionListener, ItemImageListener,
        ItemCommentListener,
        TipHost, LoadResultListener,
        ItemCallback, ActivityCallback
{
    /**
     * Intent extra key; when true, the item fetch is told so and the one-time go_detail event
     * carries the "click_apn" label.
     */
    private static final String FROM_NOTIFICATION_STR = "from_notification";

    /** 评论功能初始状态参数. */
    public static final String VIEW_COMMENTS = "view_comments";

    /** 置顶评论id参数. */
    public static final String TOP_COMMENT_ID = "top_comment_id";

    /** 网络请求标识. */
    private int loadSeq;

    /** 网络请求状态. 防止重复发起请求. */
    private boolean loading;

    /** 列表所有数据. */
    private List allItems;

    /** 当前数据列表. */
    private List items;

    /** 数据来源列表id. Extras */
    private int listId;

    /** 数据频道id. Extras */
    private int channelId;

    /** 数据频道信息. */
    private ChannelInfo channel;

    /** 频道分级信息. Extras */
    private int categoryLevel;

    /** 当前选中项索引. Extras */
    int currentIndex;

    /** 详情页面模式, 即详情来源. Extras */
    private int detailMode;

    /** 当前处理的文章. */
    EssayItem selectedItem;

    /** 大图新闻当前文章. 大图新闻图片所需*/
    private Essay selectedEssay;

    /**
     * Created on the first showMoreMenu call and reused afterwards.
     */
    private MoreDialog moreDialog;

    private ItemActionHelper itemActionHelper;

    private FavoriteHelper favoriteHelper;

    ColorHintHelper popupHelper;

    private ActionManager actionManager;

    DetailPagerAdapter pagerAdapter;

    /** 顶部操作栏，返回等. */
    View topBar;

    /** 底部操作栏. 评论 */
    ViewGroup bottomBar;

    TextView bottomButton;

    /** 空数据提示View. */
    View emptyView;

    /** 数据加载等待进度条. */
    ProgressBar progressBar;

    View contentView;

    TextView titleView;

    /** 系统配置信息. */
    AppSettings settings;

    /**
     * Stays null when the settings hold no Weixin app id, and getWxApi then returns null.
     */
    IWXAPI wxApi;

    ImageLoaderHolder imageLoader;

    /** 列表项图片类型适配器. */
    ImageAdapter imageAdapter;

    /** 大图展示控制. */
    BigPictureController bigPictureController;

    /** 大图新闻展示dialog. */
    BigPictureDialog bigPictureDialog;

    SettingsHelper shareHelper;

    /** 图片缓存. 大图新闻图片加载所需. */
    ImageCache thumbCache;

    /** 小图缓存. */
    ImageCache smallThumbCache;

    // 网络请求成功后, 回调方法在该handler执行
    private WeakHandler handler = new WeakHandler(this);

    // 加载更多数据的回调.
    private LoadResultPoster loadListener = new LoadResultPoster(this);

    boolean isInitialized = true;

    /** 初始化页面的索引. */
    int initialPageIndex = 0;

    /** 上次同步时间, id 等信息. */
    private ListState listState = new ListState();

    /**
     * Read from the "detail_show_channel_name" extra and handed to the pager adapter.
     */
    private boolean showChannelName = false;

    /**
     * Id of the item the page was opened for; loadIntentExtras rejects values of 0 or below, which
     * makes initViews finish the activity.
     */
    private long itemId = 0;
    private boolean showComments = false;
    /**
     * Passed to DetailPagerAdapter at creation.
     */
    private long topCommentId = 0;

    /** 是否是从通知消息进入的详情页面. */
    private boolean fromNotification = false;

    // 标识是否已输出进入详情页的日志.
    private boolean enterLogged = false;

    /** 帐号授权返回后, 需要刷新登录状态. */
    private boolean needsRefresh = false;

    /**
     * Passed to the ThumbLoader built for thumbCache.
     */
    private final int loadTimeout = 20000;

    /**
     * Screen width minus a dimension offset; used as the image width for thumbCache.
     */
    int itemWidth;

    private BigPictureListener bigPictureListener = new DetailBigPictureListener(this);

    private DialogListener dialogListener = new DetailDialogListener(this);

    private ActionListener actionListener = new DetailActionListener(this);

    final View.OnClickListener onClickListener = new DetailClickListener(this);

    // 更多按钮菜单监听
    final PopupMenu.OnMenuItemClickListener menuItemListener = new DetailMenuItemClickListener(this);

    /**
     * LoadResultPoster callback for loadMore; data is cast to EssayListRequest, so any other type
     * would throw here.
     */
    @Override
    public void onResult(boolean succ, Object data) {
        onItemsLoaded(succ, (EssayListRequest) data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取初始化所需的参数. 如果参数不足, 无法初始化, 则返回false.
     * @return 是否参数获取成功.
     */
    boolean loadIntentExtras() {
        // Must run after settings is assigned, because mode 2 reads the saved list state from it.
        // Returns false when there is no intent or extras, when item_id is 0 or less, or in mode 2
        // when no list state is saved or its list is empty. Missing extras default to detail_mode
        // 1 and list_id 50.
        final Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                fromNotification = intent.getBooleanExtra(FROM_NOTIFICATION_STR, false);
                itemId = intent.getLongExtra("item_id", 0L);
                if (itemId <= 0) {
                    return false;
                }

                setShowSwipeTip(intent.getBooleanExtra(
                        "show_swipe_tip",
                        false));
                detailMode = intent.getIntExtra(
                        "detail_mode", 1);
                listId = intent.getIntExtra("list_id", 50);
                channelId = intent.getIntExtra("channel_id", 0);
                channel = ChannelManager.getInstance(this).getChannel(channelId);
                categoryLevel = intent.getIntExtra(
                        "category_level", 0);
                showComments = extras.getBoolean(VIEW_COMMENTS);
                topCommentId = extras.getLong(TOP_COMMENT_ID);
                currentIndex = extras.getInt("index");
                showChannelName = extras.getBoolean(
                        "detail_show_channel_name", false);
                // Mode 2 reuses the list the list screen saved for this channel and category level
                // instead of fetching anything.
                if (2 == detailMode) {
                    listState = settings.getListState(
                            channelId, categoryLevel);
                    if (listState == null) {
                        return false;
                    }

                    allItems = listState.items;
                    if (allItems.isEmpty()) {
                        return false;
                    }
                    // items must exist before toFilteredIndex runs, since the mapping searches it.
                    items = filterItems(allItems);
                    currentIndex = toFilteredIndex(currentIndex);
                } else if (1 == detailMode)
                {
                    // Mode 1 starts with no pages; handleMsg adds the fetched item later.
                    items = new ArrayList();
                }

                return true;
            }
        }
        return false;
    }

    @Override
    protected void initViews()
    {
        // Assigned before loadIntentExtras because that method reads list state through settings.
        settings = AppSettings.getInstance();
        // Finishing here leaves every view and cache field null, so later lifecycle methods that
        // touch them null-check first.
        if (!loadIntentExtras())
        {
            // 初始化参数不足则直接返回.
            finish();
            return;
        }
        EventLogger.onEvent(this, "detail", "enter", itemId, 0L);
        if (showComments) {
            EventLogger.onEvent(this,
                    "detail", "enter_detail_comments",
                    itemId, 0L);
        }

        contentView = findViewById(2131099791);
        // Software layering applies only when the channel asks for it and the page came from list
        // 50, which is also the default list id.
        boolean softwareLayer = ChannelManager.getInstance(this).requiresSoftwareLayer(channelId)
                && listId == 50;
        if (softwareLayer)
        {
            contentView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // ////////////////////
        // 顶部操作栏.
        // ////////////////////
        topBar = findViewById(2131099766);
        topBar.findViewById(2131099799)
                .setOnClickListener(new DetailBackClickListener(this));
        topBar.findViewById(R.id.detail_more).setOnClickListener(onClickListener);

        titleView = (TextView) topBar
                .findViewById(2131099737);
        titleView.setText(2131427857);

        // ////////////////////
        // 底部操作栏.
        // ////////////////////
        progressBar = (ProgressBar) findViewById(2131099926);

        emptyView = findViewById(2131099870);
        emptyView.setOnClickListener(new DetailRetryClickListener(this));

        bottomBar = (ViewGroup) findViewById(2131100295);
        bottomButton = (TextView) bottomBar
                .findViewById(2131100337);
        bottomButton.setOnClickListener(new DetailCommentClickListener(this));

        final String wxAppId = settings.getWeixinAppId();
        // The Weixin API object is created and registered only when an app id is configured.
        if (!StringUtils.isEmpty(wxAppId))
        {
            // 第三个参数表示是否校验签名.
            wxApi = WXAPIFactory.createWXAPI(this, wxAppId, true);
            wxApi.registerApp(wxAppId);
        }
        shareHelper = new SettingsHelper(this);
        favoriteHelper = new FavoriteHelper(this, this);
        actionManager = new ActionManager(this, settings, null, null, null);
        actionManager.setListener(actionListener);
        itemActionHelper = new ItemActionHelper(this, actionManager);

        imageLoader = new ImageLoaderHolder();

        // 大图模式
        Resources res = getResources();
        int width = res.getDimensionPixelSize(
                2131296347);
        int padding = res.getDimensionPixelSize(
                2131296348);
        imageAdapter = new ImageAdapter(
                2130837622, imageLoader, shareHelper, width, false, padding, true);

        // Small thumbnails are decoded at 80 by 60 dp.
        int thumbWidth = (int) DpUtils.dip2Px(this, 80.0F);
        int thumbHeight = (int) DpUtils.dip2Px(this, 60.0F);
        smallThumbCache = new ImageCache(this, imageLoader,
                4, 8, 1, shareHelper, thumbWidth, thumbHeight);

        itemWidth = res.getDisplayMetrics().widthPixels
                - res.getDimensionPixelOffset(
                        2131296358);
        int placeHolderId;
        // The big-image placeholder follows night mode, chosen once here when the page opens.
        if (settings.isNightMode()) {
            placeHolderId = 2130837747;
        } else {
            placeHolderId = 2130837746;
        }
        thumbCache = new ThumbLoader(this, imageLoader,
                2, 2, 1, shareHelper, itemWidth, loadTimeout, placeHolderId, true);
        imageAdapter.setAutoLoad(true);

        // The adapter is built and filled before super.initViews(); getDetailAdapter returns it
        // from then on.
        pagerAdapter = new DetailPagerAdapter(this, topCommentId);
        pagerAdapter.setItems(items);
        pagerAdapter.setShowChannelName(showChannelName);
        super.initViews();

        // Mode 1 starts with an empty list and fetches the one requested item. The pager stays
        // empty until handleMsg receives ItemLoadTask.MSG_OK and appends the essay.
        if (1 == detailMode) {
            if (NetworkUtils.isNetworkAvailable(this))
            {
                progressBar.setVisibility(View.VISIBLE);
                new ItemLoadTask(
                        handler, itemId, fromNotification,
                        DpUtils.getDeviceInfo(this)).start();
            }
            else
            {
                DpUtils.showToast(this, 2131427498);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        // Clamps a bad start index to the first page; this also catches the -1 that
        // toFilteredIndex returns for a missing item, and in mode 1 the list is still empty so the
        // index is 0.
        if (currentIndex < 0 || currentIndex >= items.size())
        {
            currentIndex = 0;
        }
        viewPager.setCurrentItem(currentIndex);

        if (showComments)
        {
            if (pagerAdapter != null) {
                pagerAdapter.setShowComments(true);
            } else {
                getDetailAdapter().setShowComments(true);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Only mode 2 has a list screen to report back to.
        if (2 == detailMode)
        {
            // 原列表数据, 设置返回结果
            Intent intent = new Intent();
            // Converts the pager position back to allItems; with allItems [A, X, B] and the pager
            // on B at 1, originalIndex is 2.
            int originalIndex = toOriginalIndex(viewPager.getCurrentItem());
            intent.putExtra("index", originalIndex);

            // Writes the possibly grown list back so the list screen sees items loaded here; the
            // position is saved only when the index is valid.
            listState.items = allItems;
            if (originalIndex >= 0 && originalIndex < allItems.size())
            {
                listState.position = originalIndex;
            }
            settings.saveListState(channelId, categoryLevel, listState);

            setResult(RESULT_OK, intent);
        }

        if (!isFinishing())
        {
            Intent upIntent = null;
            // When this activity is the only one in its task, the package launch intent is started
            // after finishing so the user lands in the app instead of leaving it.
            if (isTaskRoot())
            {
                upIntent = AppUtils.getLaunchIntent(this, getPackageName());
            }
            finish();

            if (upIntent != null)
            {
                startActivity(upIntent);
            }

            EventLogger
                    .onEvent(this, "detail", "back_button");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        imageAdapter.resume();
        thumbCache.resume();
        smallThumbCache.resume();
        if (bigPictureController != null)
        {
            bigPictureController.resume();
        }

        // Logs go_detail once per activity instance, and only for a valid item id.
        if (!enterLogged && itemId > 0)
        {
            enterLogged = true;
            EventLogger.onEvent(
                    this,
                    "go_detail",
                    fromNotification ? "click_apn" : null,
                    itemId, 0L);
        }

        // needsRefresh is set in onActivityResult after an account result; the flag is cleared on
        // every resume so the refresh runs once.
        if (needsRefresh)
        {
            AuthPlatformManager.refreshAuth(this, false, false);
        }
        needsRefresh = false;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (imageAdapter != null)
        {
            imageAdapter.stop();
        }
        if (thumbCache != null)
        {
            thumbCache.stop();
        }
        if (smallThumbCache != null)
        {
            smallThumbCache.stop();
        }
        if (bigPictureController != null) {
            bigPictureController.stop();
        }
    }

    @Override
    public void onDestroy()
    {
        if (popupHelper != null) {
            popupHelper.dismiss();
        }
        if (imageAdapter != null) {
            imageAdapter.destroy();
        }
        if (thumbCache != null) {
            thumbCache.destroy();
        }
        if (smallThumbCache != null) {
            smallThumbCache.destroy();
        }
        if (bigPictureController != null) {
            bigPictureController.destroy();
        }

        super.onDestroy();
    }

    @Override
    protected int getPageLimit() {
        // Mode 1 asks for no extra offscreen pages; other modes use the base limit.
        return 1 == detailMode
                ? 0 : super.getPageLimit();
    }

    /**
     * Retry from the empty view: hides it and repeats the mode 1 single-item fetch, or shows it
     * again with a toast when offline.
     */
    void reload()
    {
        emptyView.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(this))
        {
            progressBar.setVisibility(View.VISIBLE);
            new ItemLoadTask(
                    handler, itemId, fromNotification,
                    DpUtils.getDeviceInfo(this)).start();
        }
        else
        {
            DpUtils.showToast(this, 2131427763);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until selectedItem holds an essay. Delete is offered only when the essay has a
     * non-zero user id equal to the logged-in user's id, and list ids 54 and 55 are treated as
     * sub-lists.
     */
    final void showMoreMenu(final int currentIndex)
    {
        if (selectedItem == null || selectedItem.essay == null) {
            return;
        }

        Essay essay = selectedItem.essay;
        boolean isFavorite = essay.favorited;
        boolean isSubList = listId == 54 || listId == 55;
        boolean myZone = 0L != essay.userId
                && essay.userId == AuthPlatformManager.getInstance().getUserId();
        boolean showDelete = myZone;
        if (moreDialog == null) {
            moreDialog = new MoreDialog(this, 2131493160);
        }
        moreDialog.setup(showDelete, isFavorite, Boolean.valueOf(isSubList), Boolean.valueOf(false), dialogListener);
        moreDialog.setPosition(currentIndex);
        moreDialog.setAutoDismiss(true);
        moreDialog.show();
    }

    @Override
    public void showColorHint(int iconRes, int textRes)
    {
        if (popupHelper == null)
        {
            popupHelper = new ColorHintHelper(this);
        }
        if (topBar != null) {
            popupHelper.show(topBar, iconRes, textRes);
        }
    }

    @Override
    public void onCommentPosted(CommentItem comment)
    {
        adapter.addComment(comment);
        // Reads the item at currentIndex to log its item id, falling back to the page's itemId
        // when that item or its essay is null.
        EssayItem item = (EssayItem) items.get(currentIndex);
        EventLogger.onEvent(this,
                "comment", "success",
                (item != null && item.essay != null) ? item.essay.itemId : itemId,
                comment != null ? comment.id : 0L);
    }

    @Override
    public void onShareArticle(Article article, String thumbUrl, long groupId) {
        // Marks the share panel as done before passing the article on to shareArticle.
        if (sharePanel != null) {
            sharePanel.setShareDone(true);
        }

        shareArticle(article, thumbUrl, groupId);
    }

    @Override
    public void onArticleUpdated(Article article) {
    }

    @Override
    public IWXAPI getWxApi()
    {
        return wxApi;
    }

    @Override
    public void onImageClick(EssayItem item, Bitmap image) {
        selectedItem = item;
        selectedEssay = item.essay;
        String baseUrl = item.essay.largeImage.url;
        String largeUrl = item.essay.largeImage.backupUrl;
        // Returns without showing anything when there is no large image url, the views are gone,
        // or the dialog is already up.
        if (StringUtils.isEmpty(baseUrl) || isViewDestroyed()
                || (bigPictureDialog != null && bigPictureDialog.isShowing())) {
            return;
        }

        // The dialog and its controller are created together on first use and shared with
        // onImageListClick, so the lifecycle methods can drive the controller once it exists.
        if (bigPictureDialog == null) {
            SettingsHelper shareHelper = new SettingsHelper(this);
            bigPictureDialog = new BigPictureDialog(this, shareHelper, bigPictureListener, true);
            bigPictureDialog.setMultiImage(false);
            bigPictureController = new BigPictureController(this, imageLoader, shareHelper, bigPictureDialog, bigPictureDialog);
            bigPictureDialog.setController(bigPictureController);
        }
        // Without a bitmap from the caller, the cached thumbnail for the same url is shown while
        // the full image loads.
        if (image == null) {
            image = thumbCache.getCachedBitmap(baseUrl);
        }
        bigPictureDialog.setImage(baseUrl, largeUrl, image);
        bigPictureDialog.show();
        bigPictureDialog.startLoad();

        EventLogger.onEvent(this, "detail", "click_image", itemId, 0L);
        EventLogger.onEvent(this, "bigpicture", "detail", itemId, 0L);
    }

    @Override
    public void onImageListClick(EssayItem item, int position) {
        if (item == null || item.essay == null || item.essay.imageList == null || isViewDestroyed()) {
            return;
        }

        selectedItem = item;
        selectedEssay = item.essay;

        // A dialog that is already showing is left untouched; multi-image mode is set only when
        // the essay has more than one image.
        if (bigPictureDialog == null || !bigPictureDialog.isShowing()) {
            if (bigPictureDialog == null) {
                SettingsHelper shareHelper = new SettingsHelper(this);
                bigPictureDialog = new BigPictureDialog(this, shareHelper, bigPictureListener, true);
                bigPictureDialog.setMultiImage(false);
                bigPictureController = new BigPictureController(this, imageLoader, shareHelper, bigPictureDialog, bigPictureDialog);
                bigPictureDialog.setController(bigPictureController);
            }
            bigPictureDialog.setMultiImage(item.essay.imageList.size() > 1);
            bigPictureDialog.setImages(item.essay.imageList, position);
            bigPictureDialog.show();
            bigPictureDialog.startLoad();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Account results take priority and schedule an auth refresh for the next onResume;
        // otherwise the favorite helper may consume the result, and only unhandled results reach
        // the base class.
        if (AccountResultHandler.handleResult(requestCode, resultCode, data))
        {
            needsRefresh = true;
        }
        else if (!favoriteHelper.handleActivityResult(requestCode))
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void handleMsg(Message msg)
    {
        // The task can finish after the views are destroyed, so late messages are ignored.
        if (isViewDestroyed()) {
            return;
        }

        switch (msg.what)
        {
            case ItemLoadTask.MSG_OK:
                progressBar.setVisibility(View.GONE);
                // An object that is not an Essay only hides the progress bar; an essay with a
                // different id shows the empty view instead of a page.
                if (msg.obj instanceof Essay)
                {
                    Essay essay = (Essay) msg.obj;
                    if (essay.itemId == itemId)
                    {
                        // 一般来说, 此处能进来表示是要查看详情页面的Essay.
                        // 构造EssayItem, 加入列表.
                        EssayItem item = new EssayItem(essay.getItemKey(), essay.publishTime,
                                essay.publishTime, essay);
                        items.add(item);
                        pagerAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case ItemLoadTask.MSG_FAIL:
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemViewClick(View view, EssayItem item)
    {
    }

    void openReport(Essay essay)
    {
        Intent intent = new Intent(this,
                EssayReportActivity.class);
        // The first report option whose category matches the essay's channel supplies the stored
        // channel name and the options JSON; with no channel or no match, the report screen opens
        // without them.
        intent.putExtra("bundle_item_id", essay.itemId);
        // 设定举报频道名.
        ChannelInfo channelInfo = ChannelManager.getInstance(this).getChannel(essay.channelId);
        List<ReportOption> options = ChannelManager
                .getInstance(this).getReportOptions();
        for (final ReportOption option : options)
        {
            if (channelInfo != null && option.categoryId == channelInfo.reportCategoryId)
            {
                settings.setReportChannelName(option.name);
                intent.putExtra("report_options_json",
                        option.optionsJson);
                break;
            }
        }
        startActivity(intent);
    }

    @Override
    public void onMoreAction(EssayItem item, int action)
    {
        if (item == null) {
            return;
        }

        Essay essay = item.essay;
        // The share type is set before any action runs, so share actions use the current
        // picture-sharing setting.
        if (AppSettings.getInstance().isSharePictureEnabled()) {
            item.essay.shareType = ShareType.SharePicture;
        } else {
            item.essay.shareType = ShareType.ShareHtml;
        }
        switch (action)
        {
            case 0:
                dispatchItemAction(item, false);
                break;
            case 1:
                dispatchItemAction(item, true);
                break;
            case 2:
                performItemAction(item, false);
                break;
            case 3:
            case 5:
            case 6:
            case 7:
                performSimpleAction(action, essay);
                break;
            case 4:
                performItemAction(item, true);
                break;
            case 8:
                submitItemShare(essay);
                break;
            case 9:
                submitItemAction(essay);
                break;
            case 12:
                showItemInfo(item);
                break;
            case 13:
                // Favoriting flips the local flag before sending, so a second tap sees favorited
                // and does nothing; unfavorite mirrors this.
                if (essay != null && !essay.favorited)
                {
                    EventLogger.onEvent(this, "xiangping", "fav", essay.itemId, 0L);
                    showColorHint(2130837996, 2131427881);
                    essay.favorited = true;
                    actionManager.sendAction(ActionManager.FAVORITE, essay, 0L, null, true, 3);

                    favoriteHelper.onFavorite(essay);
                }
                break;
            case 14:
                if (essay != null && essay.favorited)
                {
                    EventLogger.onEvent(this, "xiangping", "unfav", essay.itemId, 0L);
                    essay.favorited = false;
                    showColorHint(2130837999, 2131427882);
                    actionManager.sendAction(ActionManager.UNFAVORITE, essay, 0L, null, true, 3);
                }
                break;
            case 15:
                confirmDelete(item);
                break;
            case 16:
                openReport(essay);
                break;
            case 18:
                shareItem(essay);
                break;
            default:
                break;
        }

        // Runs after every action, including unknown codes, so the action hint is turned off once
        // any action is chosen.
        AppSettings.getInstance().setShowActionHint(false);
    }

    private void performSimpleAction(int action, Essay essay) {
        if (itemActionHelper != null) {
            itemActionHelper.performSimple(action, 0, essay);
        }
    }

    private void submitItemAction(Essay essay)
    {
        if (itemActionHelper != null)
        {
            itemActionHelper.submit(essay, channel);
        }
    }

    private void submitItemShare(Essay essay)
    {
        if (itemActionHelper != null)
        {
            itemActionHelper.share(essay, channel);
        }
    }

    private void shareItem(Essay essay)
    {
        if (essay != null) {
            // Each image url is paired with its hash as a key before both are handed to
            // shareImages; an absent image gives a null url.
            String largeUrl = essay.largeImage != null ? essay.largeImage.url : null;
            String largeKey = HashUtils.hash(largeUrl);
            String imageUrl = essay.middleImage != null ? essay.middleImage.url : null;
            String imageKey = HashUtils.hash(imageUrl);
            shareHelper.shareImages(this, largeKey, largeUrl, imageKey, imageUrl);
        }
    }

    private void showItemInfo(EssayItem item) {
        if (item == null || item.essay == null) {
            return;
        }

        Essay essay = item.essay;
        if (essay != null) {
            // The extra marker text is added only when either image is a GIF; the content, marker
            // and share url are formatted together and copied to the clipboard.
            String hasMedias = "";
            if ((essay.largeImage != null && essay.largeImage.isGif())
                    || (essay.middleImage != null && essay.middleImage.isGif())) {
                hasMedias = getString(2131427872);
            }
            String infoTitle = getString(2131427870);
            String infoBody = String
                    .format(getString(2131427883),
                    essay.content, hasMedias, essay.shareUrl);
            ClipboardUtils.copyText(this, infoTitle, infoBody);

            DpUtils.showToast(this, 2131427871);
        }
    }

    private void performItemAction(EssayItem item, boolean dislike)
    {
        if (itemActionHelper != null)
        {
            itemActionHelper.perform(item, channel, dislike);
        }
    }

    void dispatchItemAction(EssayItem item, boolean dislike)
    {
        if (itemActionHelper != null)
        {
            itemActionHelper.dispatch(item, channel, dislike);
        }
    }

    void confirmDelete(final EssayItem item)
    {
        // Only type 1 items can be deleted, and the dialog is shown only while the activity is
        // active.
        if (isActive() && item != null && item.essay != null && item.type == 1)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(2131427350);
            builder.setMessage(2131427878);
            builder.setPositiveButton(2131427737, new DetailDeleteConfirmListener(this, item));
            builder.setNegativeButton(2131427493, null);
            builder.show();
        }
    }

    void finishWithItem(EssayItem item) {
        if (isActive() && item != null && item.essay != null && item.type == 1) {
            // The server delete starts only when online, but the result holding item_id is set and
            // the activity finishes either way, so the caller can drop the item locally.
            if (NetworkUtils.isNetworkAvailable(this)) {
                new DeleteTask(this, null, item.essay.itemId, true).start();
            }

            Intent intent = new Intent();
            intent.putExtra("item_id", item.essay.itemId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onItemActionDone(EssayItem item, boolean done, boolean succ)
    {
    }

    @Override
    public void onItemUpdated(EssayItem item) {
        // Any item update refreshes the current page.
        refreshCurrentItem();
    }

    private void logEvent(String label)
    {
        EventLogger.onEvent(this, "xiangping",
                label);
    }

    @Override
    public void onEssayEvent(EssayEvent event)
    {
    }

    @Override
    public void onCommentAction(EssayItem item, long commentId, boolean succ, boolean isDelete)
    {
    }

    @Override
    public void onChannelClick(int channelId)
    {
        // Opens the channel page for the tapped channel id.
        EventLogger.onEvent(this, "enter_bar",
                "detail_bar");
        // 进入频道页面.
        Intent intent = new Intent(
                DetailActivity.this,
                ChannelActivity.class);
        intent.putExtra(
                "channel_id",
                channelId);
        startActivity(intent);
    }


    @Override
    protected BaseDetailAdapter getDetailAdapter() {
        return pagerAdapter;
    }

    @Override
    protected void onPageChanged(int position)
    {
        if (pagerAdapter != null) {
            Essay essay = null;
            if (position >= 0 && position < items.size()) {
                EssayItem item = (EssayItem) items.get(position);
                if (item != null) {
                    essay = item.essay;
                }
            }

            // Ad pages hide the comment bar and use a different title; positions outside items
            // count as non-ads.
            if (essay != null && essay.isAd()) {
                bottomBar.setVisibility(View.GONE);
                titleView.setText(2131427858);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
                titleView.setText(2131427857);
            }
        }

        // The old page is left before the new one is entered, and currentIndex is updated after
        // both calls because leavePage needs the old value.
        pagerAdapter.leavePage(currentIndex);
        pagerAdapter.enterPage(position);
        currentIndex = position;
        // Loads more when within two pages of the end; with 10 items, position 8 gives 8 + 2 >= 10
        // and triggers a load.
        if (position + 2 >= items.size())
        {
            loadMore();
        }
    }

    /**
     * 加载更多数据. 当选中数据倒数第二个时, 需要进行全面加载更多数据.
     */
    private void loadMore() {
        // Online, a load needs listState.hasMore and goes to the network; offline, it needs
        // hasMoreCached and reads from cache. Otherwise it returns without marking a load.
        if (loading) {
            return;
        }

        boolean readFromCache = true;
        if (NetworkUtils.isNetworkAvailable(this))
        {
            if (listState.hasMore)
            {
                readFromCache = false;
            }
            else
            {
                return;
            }
        }
        else if (!listState.hasMoreCached)
        {
            return;
        }

        loading = true;
        ++loadSeq;

        // The last item's sortTime is the paging cursor, so items must not be empty here; list 54
        // also passes the saved queryTime as the range start. Each request asks for 20 items.
        int lastIndex = items.size();
        EssayListRequest req;
        if (54 == listId)
        {
            long start = listState.queryTime;
            long end = ((EssayItem) items.get(lastIndex - 1)).sortTime;
            req = new EssayListRequest(loadSeq, readFromCache,
                    listId, 1L, -1, -1, 0L, start, end, -1L, 20, false);
        }
        else
        {
            long startTime = ((EssayItem) items.get(lastIndex - 1)).sortTime;
            req = new EssayListRequest(loadSeq, readFromCache,
                    listId, channelId, categoryLevel, 0L, startTime, 20, false);
        }
        new EssayListLoader(this, loadListener, req).start();
    }

    public void onItemsLoaded(final boolean succ,
            final EssayListRequest resp) {

        // Replies that arrive after the activity is inactive, or that belong to an older request,
        // change nothing.
        if (isActive() && resp != null)
        {
            if (resp.seq != loadSeq)
            {
                return;
            }

            loading = false;
            if (succ)
            {
                // Cache and network replies update separate more-data flags, matching the choice
                // loadMore makes on each.
                if (resp.fromCache)
                {
                    listState.hasMoreCached = resp.hasMoreCached;
                }
                else
                {
                    listState.hasMore = resp.hasMore;
                }
                listState.queryTime = resp.queryTime;
                List<EssayItem> loaded = settings
                        .buildItemList(resp.data);
                // filterNew keeps only loaded items not already in allItems, so repeated pages do
                // not create duplicate entries.
                List<EssayItem> newItems = EssayListUtils
                        .filterNew(allItems, loaded);
                allItems.addAll(newItems);
                if (items == null)
                {
                    items = filterItems(allItems);
                }
                else
                {
                    // items is refilled in place, so the same list object stays in use and is
                    // rebuilt from allItems rather than appended to.
                    items.clear();
                    items.addAll(filterItems(allItems));
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Only mode 2 has a list whose read position matters.
        if (2 == detailMode)
        {
            saveReadPosition();
        }
    }

    /**
     * 记录最后一个阅读后, 用户查看的item. 在首页加载数据时, 作为重置列表的依据.
     */
    private void saveReadPosition() {
        // Stores the id of the item on the current page under a key built from channel id and
        // category level, and only when the setting is on and the position is inside items.
        if (settings.isSaveReadPosition()) {
            int key = ChannelInfo.makeKey(channelId, categoryLevel);
            int position = viewPager.getCurrentItem();
            if (position >= 0 && position < items.size()) {
                EssayItem lastReadItem = (EssayItem) items
                        .get(position);
                if (lastReadItem != null)
                {
                    EssayDbHelper.getInstance(this).saveReadPosition(key, lastReadItem.id);
                }
            }
        }
    }

    /**
     * 根据类型过滤items.
     *
     * @param items
     *            待过滤的items
     * @return 过滤后的items
     */
    public List filterItems(List items){
        // Always returns a new list; null or empty input gives an empty one, and type 7 items are
        // dropped while order is kept.
        List itemList = new ArrayList();
        if(items!=null&&!items.isEmpty()){
            for(EssayItem item:(List<EssayItem>)items){
                if((7 != item.type)){
                    itemList.add(item);
                }
            }
        }
        return itemList;
    }

    /**
     * 转换原索引为过滤后的索引
     */
    public int toFilteredIndex(int index){
        // This maps an index in allItems to the same item's index in items. With allItems [A, X,
        // B], where X is type 7, and items [A, B], index 2 maps to 1. An item that is not in items,
        // or an index outside allItems, gives -1.
        if (index < 0 || index >= allItems.size()) {
            return -1;
        }
        EssayItem oItem= (EssayItem)allItems.get(index);
        // When items is null the result is 0, not -1.
        return items!=null?items.indexOf(oItem):0;
    }

    /**
     * 转换过滤后的索引为原索引
     */
    public int toOriginalIndex(int index){
        // Inverse of toFilteredIndex: with items [A, B] and allItems [A, X, B], index 1 maps to 2.
        // index must be a valid position in items, and a null allItems gives 0.
        EssayItem oItem= (EssayItem)items.get(index);
        return allItems!=null?allItems.indexOf(oItem):0;
    }

    @Override
    protected ActivityCallback getActionCallback() {
        return this;
    }
}
