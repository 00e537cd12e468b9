/*
 * Main paged screen: a view pager and a tab strip share one adapter, and page changes fan out as
 * selected or unselected calls to each page fragment. On each resume it asks ChannelManager to
 * fetch config once a device id exists. It jumps to the second page when onNewIntent carried the
 * flag from the channel screen. Back presses go to a BackHandler. Hints and a fly-to-tab image
 * animation are provided to pages through the host interfaces.
 */
package com.ss.android.essay.zone.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.astuetz.PagerSlidingTabStrip;
import com.ss.android.common.info.AppInfo;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.StringUtils;
import com.ss.android.essay.zone.data.BackHandler;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.main.MainPageHost;
import com.ss.android.essay.zone.main.PageFragment;
import com.ss.android.essay.zone.main.PageListener;
import com.ss.android.essay.zone.widget.FlyAnimation;
import com.ss.android.newmedia.ui.ActivityMonitor;
import com.ss.android.newmedia.ui.ColorHintHelper;
import com.ss.android.newmedia.ui.TipHost;
import com.ss.android.newmedia.ui.PageChangeAdapter;
import com.ss.android.sdk.activity.BaseTitleActivity;

public class PagerMainActivity extends BaseTitleActivity implements MainPageHost, TipHost
{
	/**
	 * Both stay null until initViews runs, which is why getCurrentFragment checks them.
	 */
	ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	MainPagerAdapter pagerAdapter;
	
    /** 标识当前activity是不是从my channel activity中启动的 */
    private boolean fromChannelActivity;
	/**
	 * Every page change, from a swipe or a tab tap, goes through selectPage, which keeps the
	 * fragments' selected state in step.
	 */
	private PageChangeAdapter pageChangeListener = new PageChangeAdapter()
	{
        public void onPageSelected(int position)
        {
            selectPage(position);
        }
	};
	
    /**
     * Built lazily by the first hint that is not dropped.
     */
    private ColorHintHelper popupHelper;
    private BackHandler backHandler;
	
    private ActivityMonitor activityMonitor;
    
	public PagerMainActivity()
	{
	}

	@Override
	protected int getLayoutId() {
		return 0x7f030062;
	}
	
	@Override
	protected void init() {
		super.init();
		
        backHandler = new BackHandler(this);
        
        activityMonitor = new ActivityMonitor(this);
        // Registered during init, so it is in place before the views are built.
        registerMonitor(activityMonitor);
        
        initViews();
	}
	
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Only this path sets the flag. onResume reads it and clears it, so a later resume without
        // a new intent stays on the current page.
        fromChannelActivity = intent.getBooleanExtra("from_my_channel_activity", false);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        String deviceId = AppInfo.getDeviceId();
        // The config fetch is skipped until a device id is known, and tried again on each resume
        // after that.
        if(!StringUtils.isEmpty(deviceId))
        {
            Logger.debug("fetchConfig", "main activity onResume called try fetch config");
            ChannelManager.getInstance(this).fetchConfig();
        }
        
        // 如果是从my channel activity中返回就跳到第二页
        if (fromChannelActivity)
        {
        	fromChannelActivity = false;
        	// Index 1 is the second page. The flag is cleared first, so the jump happens once per
        	// intent.
        	viewPager.setCurrentItem(1);
        }
    }
    
	private void initViews()
	{
		viewPager = (ViewPager)this.findViewById(0x7f0601a7);
		tabStrip = (PagerSlidingTabStrip)this.findViewById(0x7f0601a6);
		pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Keeps one page on each side of the current one alive, so nearby fragments are not
		// rebuilt on every swipe.
		viewPager.setOffscreenPageLimit(1);
		tabStrip.setHighlightTitle(true);
		tabStrip.setOverlayIndicator(true);
        tabStrip.setViewPager(viewPager);
		// The strip takes the pager's page-change callback for itself in setViewPager, so
		// selection is observed through the strip's delegate listener.
		tabStrip.setOnPageChangeListener(pageChangeListener);
	}
	
    private void selectPage(int i)
    {
        // Indices outside 0 to count-1 are ignored. For example, with three pages and i=1, page 1
        // gets onSelected and pages 0 and 2 get onUnselected.
        if(i >= 0 && i < pagerAdapter.getCount())
        {
            viewPager.setCurrentItem(i);
            int j = pagerAdapter.getCount();
            for(int k = 0; k < j; k++)
            {
                Fragment fragment = pagerAdapter.getFragment(k);
                // Pages that are not PageFragments, and null entries, are skipped and receive no
                // calls.
                if(!(fragment instanceof PageFragment))
                    continue;
                PageFragment pageFragment = (PageFragment)fragment;
                if(k == i)
                    pageFragment.onSelected(pageFragment);
                else
                    pageFragment.onUnselected(pageFragment);
            }

        }
    }
    
    private Fragment getCurrentFragment()
    {
        // Returns null before initViews has run.
        return viewPager == null || pagerAdapter == null ? null : pagerAdapter.getFragment(viewPager.getCurrentItem());
    }
    
    @Override
    public boolean isCurrentFragment(Fragment fragment)
    {
        // Null never counts as current, even when no current fragment exists either.
        return fragment != null && fragment == getCurrentFragment();
    }
    
    @Override
    public void showColorHint(int iconRes, int textRes)
    {
        // Hints are dropped while the activity is inactive. The anchor is the root view, with the
        // title bar used only when the root view is null.
        if(isInactive())
            return;
        if(popupHelper == null)
            popupHelper = new ColorHintHelper(this);
        View view = rootView != null ? rootView : titleBar;
        if(view != null)
            popupHelper.show(view, iconRes, textRes);
    }
    
    @Override
    public void updatePageListener(PageListener listener, boolean add)
    {
        pagerAdapter.updatePageListener(listener, add);
    }
    
    @Override
    public void onBackPressed()
    {
        // super.onBackPressed is not called, so backHandler alone decides what back does.
        backHandler.handleBack();
    }
    
    @Override
    public void flyToTab(ImageView image)
    {
        Rect rect = new Rect();
        // Returns false when no part of the image is on screen; then nothing animates.
        boolean visible = image.getGlobalVisibleRect(rect);
        if(Logger.isDebug())
            Logger.debug("Fly", (new StringBuilder()).append("visible ").append(visible).append(", rect").append(rect).toString());
        if(visible)
        {
            final ImageView flyView = (ImageView)findViewById(0x7f0601a8);
            View view = image;
            boolean attached;
            // Climbs from the image through its ancestors until one shares flyView's parent, which
            // sets attached. If flyView has no parent, or the climb reaches a parent that is not a
            // View, attached stays false.
            for(attached = false; view != null;)
                if(view.getParent() != flyView.getParent() || flyView.getParent() == null)
                    if(view.getParent() instanceof View)
                    {
                        view = (View)view.getParent();
                    } else
                    {
                        attached = false;
                        break;
                    }
                else
                {
                    attached = true;
                    break;
                }

            if(Logger.isDebug())
                Logger.debug("Fly", String.format("attached %s", attached));
            if(attached)
            {
                // Gives flyView its own drawable built from the image's constant state. With no
                // drawable, flyView keeps whatever image it last showed.
                if(image != null && image.getDrawable() != null)
                {
                    android.graphics.drawable.Drawable drawable = image.getDrawable();
                    android.graphics.drawable.Drawable.ConstantState constantState = drawable.getConstantState();
                    flyView.setImageDrawable(constantState.newDrawable(getResources()));
                }
                int imageLocation[] = new int[2];
                image.getLocationOnScreen(imageLocation);
                int parentLocation[] = new int[2];
                ((View)flyView.getParent()).getLocationOnScreen(parentLocation);
                // Centres flyView on the image, in the coordinates of flyView's parent. For
                // example, image x 200, parent x 0, image width 100 and fly width 40 give
                // 200+50-20 = 230.
                int fromX = imageLocation[0] - parentLocation[0] + image.getWidth() / 2 - flyView.getWidth() / 2;
                int fromY = imageLocation[1] - parentLocation[1] + image.getHeight() / 2 - flyView.getHeight() / 2;
                int tabLocation[] = new int[2];
                tabStrip.getLocationOnScreen(tabLocation);
                int tabHeight = getResources().getDimensionPixelOffset(0x7f090097);
                // The target is a sixth of the strip's width from its left edge. For example, a
                // 720-pixel strip at x 0 with a 40-pixel fly view gives 120-20 = 100.
                int toX = tabLocation[0] - parentLocation[0] + tabStrip.getWidth() / 6 - flyView.getWidth() / 2;
                // Uses a dimension resource for the tab height instead of the strip's measured
                // height.
                int toY = (tabLocation[1] - parentLocation[1] + tabHeight / 2) - flyView.getHeight() / 2;
                AnimationSet animationSet = new AnimationSet(true);
                Animation.AnimationListener animationListener = new Animation.AnimationListener() {

                    public void onAnimationEnd(Animation animation)
                    {
                        // The fly view is hidden once the flight ends. It becomes
                        // visible again only when an animation starts.
                        flyView.setVisibility(View.GONE);
                    }

                    public void onAnimationRepeat(Animation animation)
                    {
                    }

                    public void onAnimationStart(Animation animation)
                    {
                        flyView.setVisibility(View.VISIBLE);
                    }

                };
                animationSet.setAnimationListener(animationListener);
                // Shrinks from 1.1 to 0.3 around its own centre. It
                // runs the same 600 ms as the move, so both end together.
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.1F, 0.3F, 1.1F, 0.3F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                scaleAnimation.setDuration(600L);
                animationSet.addAnimation(scaleAnimation);
                FlyAnimation flyAnimation = new FlyAnimation(fromX, toX, fromY, toY);
                flyAnimation.setDuration(600L);
                animationSet.addAnimation(flyAnimation);
                flyView.startAnimation(animationSet);
            }
        }
    }
}
