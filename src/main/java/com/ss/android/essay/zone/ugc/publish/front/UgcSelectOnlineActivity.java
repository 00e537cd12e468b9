/*
 * Lets the user pick an online image from a channel's list and copies the chosen file to the
 * directory and name given by the caller. start() packs the channel id and upload target into the
 * intent; initData validates them in parseIntent and then builds the top bar, the list fragment,
 * the bottom buttons and a slide-in channel panel. The panel's ChannelFragment reports picks back
 * through onChannelSelected, which points the list fragment at the new channel and updates the
 * title. The bottom buttons stay disabled until updateButtons sees a selection, and
 * confirmSelection does the copy and finishes with RESULT_OK.
 */
package com.ss.android.essay.zone.ugc.publish.front;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ss.android.common.util.DpUtils;
import com.ss.android.common.util.FileUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.SettingsHelper;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.model.ChannelInfo;
import com.ss.android.essay.zone.widget.LoadingView;
import com.ss.android.essay.zone.widget.SelectionListener;
import com.ss.android.newmedia.ui.BigPictureController;
import com.ss.android.newmedia.ui.ColorHintHelper;
import com.ss.android.newmedia.ui.TipHost;
import com.ss.android.sdk.activity.BaseActivity;

public class UgcSelectOnlineActivity extends BaseActivity implements ChannelSelectListener, TipHost
{
    /**
     * Id of the channel the list is showing now, updated by onChannelSelected; channel below keeps
     * the channel the page was launched with.
     */
    private int channelId;
    /**
     * Category level used for the launch channel; other channels use 8.
     */
    private int categoryLevel = 20;
    private ChannelInfo channel;

    /**
     * Hosts the ChannelFragment and is animated in and out by togglePanel.
     */
    View panelView;
    OnlineListFragment listFragment;
    
    /** 存放图片的相对目录 **/
    private String uploadDir;
    /** 存放图片的文件名 **/
    private String uploadFile;

    private View leftButton;
    private View rightButton;
    
    /** 顶部黑条中央文字，显示全部频道或当前选中的频道名 **/
    TextView channelNameView;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private View contentContainer;
    BigPictureController bigPictureController;
    LoadingView loadingView;
    SettingsHelper settingsHelper;
    private ColorHintHelper tipPopup;

    /**
     * A single listener serves both panel animations, and one click listener serves the back icon,
     * the title and both bottom buttons.
     */
    private Animation.AnimationListener animationListener = new AnimationEndListener(this);
    private View.OnClickListener clickListener = new ButtonClickListener(this);
    
    final SelectionListener selectionListener = new ListSelectionListener(this);


    /**
     * 启动此页面的入口方法
     * @param activity
     * @param fragment 不为空时优先由该fragment启动
     * @param channelId
     * @param dir
     * @param file
     * @param requestCode
     */
    public static void start(Activity activity, Fragment fragment, int channelId, String dir, String file, int requestCode)
    {
        // The extra keys must match parseIntent; a missing upload directory or file name closes
        // the page at once.
        Intent it = new Intent(activity, UgcSelectOnlineActivity.class);
        it.putExtra("channel_id", channelId);
        it.putExtra("bundle_upload_dir", dir);
        it.putExtra("bundle_upload_file", file);
        if (fragment != null)
        {
            fragment.startActivityForResult(it, requestCode);
        }
        else
        {
            activity.startActivityForResult(it, requestCode);
        }
    }

    
    @Override
    protected void initData()
    {
        super.initData();
        // When parsing fails the page finishes without calling setResult, so the caller gets the
        // default cancelled result.
        if (!parseIntent())
        {
            finish();
        }
        else
        {
            initTopViews();
            initListFragment();
            initBottomButtons();

            initPanel();
        }
    }

    /**
     * 解析intent信息
     */
    public boolean parseIntent()
    {
        Intent intent = getIntent();

        // -1 is used when the extra is absent; if ChannelManager has no channel for the id, the
        // page closes.
        channelId = intent.getIntExtra("channel_id", -1);
        channel = ChannelManager.getInstance(this).getChannel(channelId);
        if (channel == null)
        {
            return false;
        }
        uploadDir = intent.getStringExtra("bundle_upload_dir");
        uploadFile = intent.getStringExtra("bundle_upload_file");
        if (StringUtils.isEmpty(uploadDir) || StringUtils.isEmpty(uploadFile))
        {
            return false;
        }

        // Created only after every check passes, so getSettingsHelper returns null if parsing
        // fails.
        settingsHelper = new SettingsHelper(this);

        return true;
    }

    /**
     * 初始化列表
     */
    private void initListFragment()
    {
        // Also kept as the anchor for colour hints in showColorHint.
        this.contentContainer = findViewById(R.id.fragment_content);

        listFragment = new OnlineListFragment();
        Bundle args = new Bundle();
        //标识当前列表为频道
        args.putInt("list_query_type", 1);
        //频道id
        args.putInt("channel_id", channel.id);
        //列表层级，默认为20
        args.putInt("category_level", categoryLevel);

        listFragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The list sits in fragment_content, which is a different container from the channel panel
        // that initPanel fills.
        transaction.add(R.id.fragment_content, listFragment);

        transaction.commit();
    }

    /**
     * 初始化顶部view
     */
    private void initTopViews()
    {
        View backButton = findViewById(R.id.top_bar_back_icon);
        backButton.setOnClickListener(clickListener);

        channelNameView = (TextView)findViewById(R.id.top_bar_title_txt);
        //显示全部频道的文字
        channelNameView.setText(R.string.allchannel);
        channelNameView.setOnClickListener(clickListener);
    }


    /**
     * 初始化底部选择按钮的点击
     */
    private void initBottomButtons()
    {
        leftButton = findViewById(R.id.btn_left);
        leftButton.setOnClickListener(clickListener);
        // Both buttons start disabled and only updateButtons enables them, once the list reports a
        // selected index.
        leftButton.setEnabled(false);
        
        rightButton = findViewById(R.id.btn_right);
        rightButton.setOnClickListener(clickListener);
        rightButton.setEnabled(false);
    }

    /**
     * 初始化频道选择面板
     */
    private void initPanel()
    {
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.top_slide_in);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.top_slide_out);
        slideInAnimation.setAnimationListener(animationListener);
        slideOutAnimation.setAnimationListener(animationListener);

        panelView = findViewById(R.id.panel_content);

        ChannelFragment channelFragment = new ChannelFragment();

        Bundle bundle = new Bundle(1);
        bundle.putInt("channel_id", channel.id);
        channelFragment.setArguments(bundle);
        //设置频道选择监听器
        channelFragment.setChannelSelectListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace, not add, so panel_content holds only this ChannelFragment. The fragment is
        // given the launch channel's id.
        transaction.replace(R.id.panel_content, channelFragment);
        transaction.commit();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.ugc_select_layout;
    }

    @Override
    public void showColorHint(int iconRes, int textRes)
    {
        if (!isActivityDestroyed()) {
            // The popup helper is created on first use and reused. The anchor is contentContainer,
            // falling back to topBar, and no hint is shown if both are null.
            if (tipPopup == null) {
                tipPopup = new ColorHintHelper(this);
            }
            View root = contentContainer;
            if (root == null) root = topBar;
            if (root == null) return;
            tipPopup.show(root, iconRes, textRes);
        }
    }

    public void onMenuToggled(boolean on)
    {
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Each lifecycle step is forwarded only when a picture controller has been set.
        if (bigPictureController != null)
        {
            bigPictureController.resume();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (bigPictureController != null)
        {
            bigPictureController.pause();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (bigPictureController != null)
        {
            bigPictureController.stop();
        }
    }

    final void confirmSelection()
    {
        // Copies the selected image to uploadDir/uploadFile. If the copy fails, a toast is shown
        // and the page stays open so the user can try again.
        if (!FileUtils.copyFile(listFragment.getSelectedImage(), uploadDir, uploadFile))
        {
            DpUtils.showToast(this, R.string.error_param_input);
        }
        else
        {
            // The returned intent carries no data; the caller finds the image at the directory and
            // file name it passed to start().
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    /**
     * 切换频道选择面板的显示
     * 打开或关闭的动画
     */
    final void togglePanel() {
        // This method only swaps the title's bottom icon and starts the slide animation; it does
        // not set the panel's visibility itself.
        if (panelView.getVisibility() == View.VISIBLE) {
            channelNameView.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, R.drawable.details_top_topic_icon);
            panelView.startAnimation(slideOutAnimation);
        } else {
            channelNameView.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, R.drawable.details_top_topic_icon_selected);
            panelView.startAnimation(slideInAnimation);
        }
    }

    /**
     * 根据当前选中的item，更新底部按钮
     */
    public void updateButtons()
    {
        int focused = listFragment.getSelectedIndex();
        // getSelectedIndex returns -1 when nothing is selected, so both buttons are enabled
        // together only while an item is selected.
        rightButton.setEnabled(focused > -1);
        leftButton.setEnabled(focused > -1);
    }
    
    public SettingsHelper getSettingsHelper()
    {
        return settingsHelper;
    }

    @Override
    public void onChannelSelected(int channelId)
    {
        //列表为null或者更新的频道id相同时，直接切换面板
        if (listFragment == null || this.channelId == channelId)
        {
            togglePanel();
        }
        else
        {
            // Example: launched with channel 5, picking 9 calls switchChannel(9, 8) and shows
            // channel 9's title; picking 5 again calls switchChannel(5, 20) and shows the
            // all-channels text.
            this.channelId = channelId;
            if (this.channelId == channel.id) {
                //频道id与初始id相同时
                //列表模式切换为查询频道列表
                listFragment.switchChannel(this.channelId, categoryLevel);
                channelNameView.setText(R.string.allchannel);
            } else {
                listFragment.switchChannel(this.channelId, 8);
                channelNameView.setText(ChannelManager.getInstance(this).getChannel(this.channelId).title);
            }
            togglePanel();
        }
    }
}
