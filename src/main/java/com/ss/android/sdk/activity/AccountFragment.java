/*
 * Lists the sign-in platforms from AuthPlatformManager as rows tagged with each platform's name. A
 * tap unbinds a bound platform or starts AuthorizeActivity to bind it. The fragment listens to the
 * manager only while resumed, and each auth result rebuilds the rows, so the shown states follow
 * the manager; failures show a toast.
 */
package com.ss.android.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.common.util.DpUtils;
import com.ss.android.essay.zone.R;
import com.ss.android.sdk.app.AuthPlatformManager;
import com.ss.android.sdk.app.AuthResultListener;
import com.ss.android.sdk.model.AuthPlatform;

/**
 * The sign-in platforms with whether each is bound: tapping an unbound one binds it through
 * AuthorizeActivity, tapping a bound one unbinds it.
 */
public class AccountFragment extends Fragment implements AuthResultListener, View.OnClickListener {
    private LinearLayout list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = (LinearLayout) inflater.inflate(R.layout.platform_list, container, false);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        AuthPlatformManager.getInstance().addListener(this);
        // Rebuilt on each resume, so changes made while away show up.
        refresh();
    }

    @Override
    public void onPause() {
        // Pairs with addListener in onResume, so no result reaches a paused fragment.
        AuthPlatformManager.getInstance().removeListener(this);
        super.onPause();
    }

    private void refresh() {
        // Every row is dropped and rebuilt, so no stale row survives.
        list.removeAllViews();
        for (AuthPlatform platform : AuthPlatformManager.getInstance().getPlatforms()) {
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.platform_item, list, false);
            ((TextView) row.findViewById(R.id.platform_name)).setText(platform.displayName);
            ((TextView) row.findViewById(R.id.platform_state)).setText(platform.isLogin ? R.string.ss_account_bound : R.string.ss_account_unbound);
            // The tag carries the platform name to onClick.
            row.setTag(platform.name);
            row.setOnClickListener(this);
            list.addView(row);
        }
    }

    public void onClick(View v) {
        String platform = (String) v.getTag();
        // Whether it is bound is asked of the manager at tap time, not read from the row's label.
        if (AuthPlatformManager.getInstance().isPlatformBound(platform)) {
            AuthPlatformManager.getInstance().unbind(platform);
        } else {
            // Request code 1; onActivityResult does not check it.
            startActivityForResult(new Intent(getActivity(), AuthorizeActivity.class).putExtra("platform", platform), 1);
        }
    }

    public void onAuthResult(boolean success, int msgResId) {
        refresh();
        // A failure shows msgResId as a toast; a success only refreshes the list.
        if (!success) {
            DpUtils.showToast(getActivity(), msgResId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result that is not OK and carries repeat_bind_error set to true shows a toast
        // here; binding changes arrive through onAuthResult.
        if (resultCode != Activity.RESULT_OK && data != null && data.getBooleanExtra("repeat_bind_error", false)) {
            DpUtils.showToast(getActivity(), R.string.ss_states_fail_bind_account);
        }
    }
}
