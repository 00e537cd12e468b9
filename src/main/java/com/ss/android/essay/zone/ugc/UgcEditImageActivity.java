/*
 * Opens an image editor with a font tab for a still image given by path. launch packs the source
 * path, output directory, output name and gif flag into the intent, and init finishes with
 * RESULT_CANCELED unless all three strings are non-empty and the image is not a gif. The edit and
 * font tabs swap two fragments inside one container through switchFragment, which hides the
 * current fragment and reuses any fragment already registered under the tag. currentFragment
 * records which one is showing and drives tab selection and back handling.
 */
package com.ss.android.essay.zone.ugc;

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
import com.ss.android.essay.zone.ugc.publish.front.EditImageFragment;
import com.ss.android.essay.zone.ugc.publish.front.FontFragment;
import com.ss.android.sdk.activity.BaseTitleActivity;

public class UgcEditImageActivity extends BaseTitleActivity {

    private View editButton;
    private View fontButton;
    private View editTab;
    private View fontTab;
    private View fragmentContainer;
    private View downloadHint;

    private String bitmapPath;
    private String saveDir;
    private String saveName;
    private boolean isGif;

    Fragment currentFragment;

    public static void launch(Activity activity, Fragment fragment, String saveDir, String saveName, String bitmapPath, boolean isGif, int requestCode) {
        Intent intent = new Intent(activity, UgcEditImageActivity.class);
        intent.putExtra("save_dir", saveDir);
        intent.putExtra("save_name", saveName);
        intent.putExtra("bitmap_path", bitmapPath);
        intent.putExtra("is_gif", isGif);
        if(fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * New params are built from the container's current ones so width and height are kept; hiding
     * the title bar drops the top margin so the fragment takes the freed space, and showing it
     * restores the margin from the dimension resource.
     */
    public void setToolbarVisible(boolean visible) {
        if(visible) {
            titleBar.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fragmentContainer.getLayoutParams());
            params.setMargins(0, getResources().getDimensionPixelOffset(2131296287), 0, 0);
            fragmentContainer.setLayoutParams(params);
        } else {
            titleBar.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fragmentContainer.getLayoutParams());
            params.setMargins(0, 0, 0, 0);
            fragmentContainer.setLayoutParams(params);
        }
    }

    @Override
    protected int getLayoutId() {
        return 2130903066;
    }

    /**
     * Back steps out in stages: from the font tab to the editor, then from full screen to the
     * title bar and editor controls, and only then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if(currentFragment instanceof FontFragment) {
            showEditFragment();
        } else if(titleBar.getVisibility() != View.VISIBLE) {
            setToolbarVisible(true);
            if(currentFragment instanceof EditImageFragment) {
                ((EditImageFragment) currentFragment).setControlsVisible(true);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void init() {
        super.init();
        if(!parseArguments()) {
            DpUtils.showToast(this, 2131427662);
            setResult(RESULT_CANCELED);
            finish();
        } else {
            initViews();
        }
    }

    private boolean parseArguments() {
        boolean bitmapInvalid = true;
        Intent intent = getIntent();
        if(intent != null) {
            bitmapPath = intent.getStringExtra("bitmap_path");
            saveDir = intent.getStringExtra("save_dir");
            saveName = intent.getStringExtra("save_name");
            isGif = intent.getBooleanExtra("is_gif", false);
            // A gif counts as invalid even with all paths set, so launching with is_gif true
            // always ends in the cancel path.
            bitmapInvalid = StringUtils.isEmpty(bitmapPath) || StringUtils.isEmpty(saveDir) || StringUtils.isEmpty(saveName) || isGif;
        }
        return !bitmapInvalid;
    }

    private void initViews() {
        editButton = findViewById(2131099762);
        fontButton = findViewById(2131099767);
        editTab = findViewById(2131099764);
        fontTab = findViewById(2131099765);
        titleBar = findViewById(2131099761);
        fragmentContainer = findViewById(2131099768);
        downloadHint = findViewById(2131099766);
        // The hint follows LibSettings here; opening the font tab hides it for the rest of the
        // screen's life.
        if(LibSettings.getInstance().shouldShowFontHint()) {
            downloadHint.setVisibility(View.VISIBLE);
        } else {
            downloadHint.setVisibility(View.INVISIBLE);
        }

        // The button and the tab of each side get the same kind of listener, so either one
        // switches to that side.
        editButton.setOnClickListener(new EditClickListener(this));
        fontButton.setOnClickListener(new FontClickListener(this));
        editTab.setOnClickListener(new EditClickListener(this));
        fontTab.setOnClickListener(new FontClickListener(this));
        showEditFragment();
    }

    final void showEditFragment() {
        // The guard makes a tap on the tab already showing do nothing; the editor shows the font
        // button, while the font tab hides it.
        if(!(currentFragment instanceof EditImageFragment)) {
            switchFragment(createFragment("edit_image_frag_tag"), "edit_image_frag_tag");
            editTab.setSelected(true);
            fontTab.setSelected(false);
            fontButton.setVisibility(View.VISIBLE);
        }
    }

    final void showFontFragment() {
        if(!(currentFragment instanceof FontFragment)) {
            switchFragment(createFragment("download_font_frag_tag"), "download_font_frag_tag");
            editTab.setSelected(false);
            fontTab.setSelected(true);
            fontButton.setVisibility(View.INVISIBLE);
            downloadHint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the editor gets arguments; any tag other than the edit tag yields a FontFragment.
     */
    private Fragment createFragment(String tag) {
        Fragment fragment;
        if(StringUtils.equals(tag, "edit_image_frag_tag")) {
            EditImageFragment imageEditFragment = new EditImageFragment();
            fragment = imageEditFragment;
            Bundle args = new Bundle();
            args.putString("bitmap_path", bitmapPath);
            args.putString("save_dir", saveDir);
            args.putString("save_name", saveName);
            imageEditFragment.setArguments(args);
        } else {
            fragment = new FontFragment();
        }
        return fragment;
    }

    /**
     * Looking up by tag first keeps at most one fragment per tag in the manager; the passed
     * fragment is added only when none is found, otherwise the found one is re-attached if needed
     * and shown. commitAllowingStateLoss lets the switch go through after state is saved, at the
     * cost of it possibly not surviving a restore.
     */
    private void switchFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(currentFragment != null) {
            transaction.hide(currentFragment);
        }
        currentFragment = fragmentManager.findFragmentByTag(tag);
        if(currentFragment == null) {
            currentFragment = fragment;
            transaction.add(2131099768, currentFragment, tag);
        } else {
            if(currentFragment.isDetached()) {
                transaction.attach(currentFragment);
            }
            transaction.show(currentFragment);
        }
        transaction.commitAllowingStateLoss();
    }
}
