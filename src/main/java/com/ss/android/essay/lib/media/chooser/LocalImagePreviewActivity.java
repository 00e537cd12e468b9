/*
 * Shows LocalImagePreviewFragment full screen. start packs the entry index, the view-selected-only
 * flag and the maximum selection count into an intent and launches it for a result. onCreate then
 * passes those extras on as the fragment's arguments.
 */
package com.ss.android.essay.lib.media.chooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class LocalImagePreviewActivity extends FragmentActivity {
    private LocalImagePreviewFragment previewFragment;

    static void start(Activity activity, Fragment fragment, int requestCode, boolean viewSelectedOnly, int entryIndex, int mediaMaxSelectCount) {
        if (activity != null) {
            Intent intent = new Intent(activity, LocalImagePreviewActivity.class);
            intent.putExtra("entry_index", entryIndex);
            intent.putExtra("view_selected_only", viewSelectedOnly);
            intent.putExtra("media_max_select_count", mediaMaxSelectCount);
            if (fragment != null) {
                // Launching through the fragment routes the result to that fragment's
                // onActivityResult instead of the activity's.
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager has already restored the earlier fragment, so
        // adding another here would stack two. previewFragment stays null on this path.
        if (savedInstanceState != null) {
            return;
        }
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        this.previewFragment = new LocalImagePreviewFragment();
        Bundle bundle = this.getIntent().getExtras();
        this.previewFragment.setArguments(bundle);
        fragmentTransaction.add(android.R.id.content, this.previewFragment);
        fragmentTransaction.commit();
    }
}
