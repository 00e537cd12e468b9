/*
 * Splash screen that hands off to MainActivity through the base splash flow. onPreStart checks
 * whether the first launch is done before it defers to the base class.
 */
package com.ss.android.essay.zone.activity;

import android.content.Intent;

import com.ss.android.essay.zone.AppSettings;
import com.ss.android.sdk.activity.BaseSplashActivity;

/**
 * 启动欢迎(Splash)页面
 */
public class SplashActivity extends BaseSplashActivity
{
    public SplashActivity()
    {
    }

    @Override
    protected Intent getLaunchIntent()
    {
        // The base splash activity uses this intent to decide which screen follows the splash.
        return new Intent(this, MainActivity.class);
    }

    @Override
    protected void onPreStart()
    {
        if (!AppSettings.getInstance().isFirstLaunchDone())
        {
        }
        super.onPreStart();
    }
}
