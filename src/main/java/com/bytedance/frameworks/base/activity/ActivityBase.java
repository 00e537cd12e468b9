package com.bytedance.frameworks.base.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Shared root of the framework's activities. It is a FragmentActivity so that BaseFragment
 * screens can be hosted, and it leaves setContentView usable before onCreate.
 */
public class ActivityBase extends FragmentActivity {
}
