package com.bytedance.frameworks.base.fragment;

import android.support.v4.app.Fragment;

/**
 * Shared root of the framework's fragments.
 */
public class FragmentBase extends Fragment {
}
