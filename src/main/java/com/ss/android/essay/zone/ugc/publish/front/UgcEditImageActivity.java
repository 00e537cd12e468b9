/*
 * Hosts an image editor with two tabs, one for editing the image and one for downloading fonts,
 * and returns to the caller through startActivityForResult. Callers launch it with start(), which
 * packs the image path, output directory, output name and GIF flag into the intent. initData reads
 * those extras in parseIntent and only builds the views when all are present and the image is not
 * a GIF; otherwise it cancels and closes. The two tabs share one container: showEditFragment and
 * showFontFragment both go through switchFragment, which hides the current fragment and shows or
 * adds the one for the requested tag. The Back key and setTopBarVisible let the edit fragment run
 * with the top bar hidden.
 */
package com.ss.android.essay.zone.ugc.publish.front;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.ss.android.common.util.DpUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.essay.lib.settings.LibSettings;
import com.ss.android.essay.zone.R;
import com.ss.android.sdk.activity.BaseActivity;

/**
 * 图片编辑页面
 */
public class UgcEditImageActivity extends BaseActivity
{
    /** 图片存储的目录 **/
    private String saveDir;
    /** 图片存储名称 **/
    private String saveName;
    /**
     * bitmapPath is the image handed to the edit fragment; isGif is read from the intent only so
     * that GIF input can be rejected.
     */
    private String bitmapPath;
    private boolean isGif;

    /** 编辑按钮 **/
    private View editButton;
    /** 字体按钮 **/
    private View fontButton;
    /** 编辑tab **/
    private View editTab;
    /** 字体tab **/
    private View fontTab;
    /**
     * Holds whichever fragment is current; its top margin is changed to follow the top bar's
     * visibility.
     */
    private View fragmentContainer;
    /**
     * Shown when the page opens only if LibSettings asks for the font hint, and hidden for the
     * rest of the page's life once the font tab is opened.
     */
    private View fontTabIndicator;

    /**
     * The fragment now on screen; null until bindViews opens the edit tab. The instanceof checks
     * against it make the show methods do nothing when the requested tab is already current.
     */
    Fragment currentFragment;

    /**
     * 启动当前页面的入口方法
     * @param activity
     * @param fragment 不为空时优先由该fragment启动
     * @param dir 图片存储的目录
     * @param imageName 图片存储名称
     * @param bitmapPath 待编辑图片的路径
     * @param isGif 是否为gif图片
     * @param requestCode
     */
    public static void start(Activity activity, Fragment fragment, String dir, String imageName, String bitmapPath, boolean isGif,  int requestCode)
    {
        // These extra keys must match the ones parseIntent reads, or the page closes with
        // RESULT_CANCELED.
        Intent it = new Intent(activity, UgcEditImageActivity.class);
        it.putExtra("save_dir", dir);
        it.putExtra("save_name", imageName);
        it.putExtra("bitmap_path", bitmapPath);
        it.putExtra("is_gif", isGif);
        // Starting from the fragment sends the result to that fragment's onActivityResult instead
        // of the activity's.
        if (fragment != null)
        {
            fragment.startActivityForResult(it, requestCode);
        }
        else
        {
            activity.startActivityForResult(it, requestCode);
        }
    }

    public void setTopBarVisible(boolean isVisible)
    {
        if (isVisible)
        {
            topBar.setVisibility(View.VISIBLE);
            // The new params copy the container's current width and height and add a top margin
            // equal to the top bar height, so the content starts below the bar; the hidden branch
            // sets the margin to zero so the content fills that space.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(fragmentContainer.getLayoutParams());
            param.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.tool_view_topbar_height), 0, 0);
            fragmentContainer.setLayoutParams(param);
            
        }
        else
        {
            topBar.setVisibility(View.GONE);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(fragmentContainer.getLayoutParams());
            param.setMargins(0, 0, 0, 0);
            fragmentContainer.setLayoutParams(param);
        }
    }
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.ugc_edit_image_layout;
    }

    @Override
    public void onBackPressed()
    {
        // Back is handled in three steps: from the font tab it returns to the edit tab, with the
        // top bar hidden it shows the bar and the edit controls again, and only otherwise does it
        // leave the page.
        if (currentFragment instanceof FontFragment)
        {
            showEditFragment();
        }
        else if (topBar.getVisibility() != View.VISIBLE)
        {
            setTopBarVisible(true);

            if (currentFragment instanceof EditImageFragment)
            {
                EditImageFragment f = (EditImageFragment)currentFragment;
                f.setControlsVisible(true);
            }
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void initData()
    {
        super.initData();
        // On failure bindViews never runs, so the view fields stay null and the page finishes
        // straight away with RESULT_CANCELED.
        if (parseIntent())
        {
            bindViews();
        }
        else
        {
            DpUtils.showToast(this, R.string.error_param_input);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * 解析intent，参数不完整或为gif时返回false
     */
    private boolean parseIntent()
    {
        Intent it = getIntent();
        if (it != null)
        {
            bitmapPath = it.getStringExtra("bitmap_path");
            saveDir = it.getStringExtra("save_dir");
            saveName = it.getStringExtra("save_name");
            isGif = it.getBooleanExtra("is_gif", false);
            // Any empty value or a GIF makes this false, so a GIF with all three paths set is
            // still rejected.
            if (StringUtils.isEmpty(bitmapPath) || StringUtils.isEmpty(saveDir) || StringUtils.isEmpty(saveName) || isGif)
            {
                return false;
            }
            else
            {
                return true;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * 初始化视图
     */
    private void bindViews()
    {
        editButton = findViewById(R.id.tab_edit_view);
        fontButton = findViewById(R.id.tab_font_view);
        editTab = findViewById(R.id.tab_edit_txt);
        fontTab = findViewById(R.id.tab_font_txt);
        topBar = findViewById(R.id.common_top_bar);
        fragmentContainer = findViewById(R.id.fragment_content);
        fontTabIndicator = findViewById(R.id.font_tab_indicator);

        if (LibSettings.getInstance().shouldShowFontHint())
        {
            fontTabIndicator.setVisibility(View.VISIBLE);
        }
        else
        {
            fontTabIndicator.setVisibility(View.INVISIBLE);
        }
        
        
        // The button and the text view of each tab both lead to the same show method, so tapping
        // either one switches the tab.
        editButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showEditFragment();
            }
        });
        fontButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showFontFragment();
            }
        });
        editTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showEditFragment();
            }
        });
        fontTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showFontFragment();
            }
        });

        // currentFragment is still null here, so the instanceof check fails and the edit tab is
        // always opened first.
        showEditFragment();
    }

    /**
     * 切换到编辑图片fragment
     */
    final void showEditFragment()
    {
        if (!(currentFragment instanceof EditImageFragment))
        {
            switchFragment(createFragment("edit_image_frag_tag"), "edit_image_frag_tag");
            editTab.setSelected(true);
            fontTab.setSelected(false);
            // The font button is visible only while the edit tab is current and is hidden again in
            // showFontFragment.
            fontButton.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 切换到下载字体fragment
     */
    final void showFontFragment()
    {
        if (!(currentFragment instanceof FontFragment))
        {
            switchFragment(createFragment("download_font_frag_tag"), "download_font_frag_tag");
            editTab.setSelected(false);
            fontTab.setSelected(true);
            fontButton.setVisibility(View.INVISIBLE);
            // Opening the font tab clears the hint indicator for the rest of this page's life.
            fontTabIndicator.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * 创建fragment
     * @param tag 编辑图片或下载字体的标签
     */
    private Fragment createFragment(String tag)
    {
        Fragment fragment = null;
        // Any tag other than the edit tag gives a FontFragment. Only the edit fragment gets the
        // paths it needs to load and save the image.
        if(StringUtils.equals(tag, "edit_image_frag_tag"))
        {
            fragment = new EditImageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("bitmap_path", bitmapPath);
            bundle.putString("save_dir", saveDir);
            bundle.putString("save_name", saveName);
            fragment.setArguments(bundle);
        }
        else
        {
            fragment = new FontFragment();
        }
        return fragment;
    }
    
    /**
     * 切换fragment
     * @param targetFragment 尚未添加时使用的fragment
     * @param tag
     */
    private void switchFragment(Fragment targetFragment, String tag)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        
        //隐藏上一个fragment
        if(currentFragment != null)
        {
            // The previous fragment is hidden, not removed, so it stays in the manager and
            // findFragmentByTag returns the same instance when its tab is opened again.
            transaction.hide(currentFragment);
        }
        //加载新的fragment,编辑图片或者下载字体界面
        currentFragment = fragmentManager.findFragmentByTag(tag);
        if(currentFragment == null)
        {
            currentFragment = targetFragment;
            transaction.add(R.id.fragment_content, currentFragment, tag);
        }
        else
        {
            // A detached fragment has no view in the container, so it must be attached again
            // before show can make it visible.
            if(currentFragment.isDetached())
            {
                transaction.attach(currentFragment);
            }
            transaction.show(currentFragment);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, instead of throwing; that switch may be lost if the activity is later
        // restored.
        transaction.commitAllowingStateLoss();
    }
}
