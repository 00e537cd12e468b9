/*
 * Full screen preview of a list of media paths. startPreview packs the list under "preview_data"
 * and the start position under "entry_index", then starts this activity for a result from either a
 * fragment or an activity. onCreate adds a PreviewFragment to the content view and passes it the
 * intent extras as its arguments. The fragment therefore reads the same keys and produces the
 * activity result. After recreation the existing fragment is reused and no second one is added.
 */
package com.ss.android.essay.zone.ugc.publish.front;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class PreviewActivity extends FragmentActivity {
    /**
     * Opens the preview on previewData starting at entryIndex. The result goes to the fragment when
     * one is given, otherwise to the activity. A null from does nothing.
     */
    static void startPreview(Activity from, Fragment fragment,
                             int requestCode, ArrayList<String> previewData,
                             int entryIndex){
        if (from != null) {
            Intent intent = new Intent(from, PreviewActivity.class);
            intent.putExtra("entry_index", entryIndex);
            intent.putStringArrayListExtra("preview_data", previewData);
            if (fragment != null)
                fragment.startActivityForResult(intent,
                        requestCode);
            else
                from.startActivityForResult(intent,
                        requestCode);
        }
    }
    /**
     * Set only on a fresh creation. After recreation it stays null, even though the restored
     * fragment is on screen.
     */
    private PreviewFragment previewFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the FragmentManager has restored the fragment.
        if (savedInstanceState != null) {
            return;
        }

        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction trans = manager.beginTransaction();
        previewFragment = new PreviewFragment();
        // The extras are handed over unchanged, so the fragment reads "entry_index" and
        // "preview_data" itself.
        final Bundle args = getIntent().getExtras();
        previewFragment.setArguments(args);
        // Attached to the window's content frame, so this activity needs no layout of its own.
        trans.add(android.R.id.content, previewFragment);
        trans.commit();
    }
}
