/*
 * Lists comments for a user given by intent extras. Whether a user name is present picks the title
 * and the list id passed to the comment list fragment. An enter event is logged as either the
 * signed-in user's own comments or someone else's, and loading callbacks show or hide the progress
 * bar.
 */
package com.ss.android.essay.zone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ss.android.common.event.EventLogger;
import com.ss.android.common.loading.LoadingSource;
import com.ss.android.common.loading.LoadingStateListener;
import com.ss.android.common.util.StringUtils;
import com.ss.android.essay.zone.fragment.CommentListFragment;
import com.ss.android.sdk.activity.BaseListActivity;
import com.ss.android.sdk.app.SessionManager;

public class MyCommentActivity extends BaseListActivity implements LoadingStateListener
{

    public MyCommentActivity()
    {
    }

    @Override
    protected int getPageStyle()
    {
        return 1;
    }

    @Override
    protected void init()
    {
        super.init();
        titleView.setText(0x7f0b0202);
        Intent intent = getIntent();
        // With no extra the id is 0, and it is passed to the fragment in both branches.
        long userId = intent.getLongExtra("user_id", 0L);
        String userName = intent.getStringExtra("user_name");
        Bundle bundle = new Bundle();
        // No name gives list id 56 and the plain title. A name such as "Ann" fills the format
        // string and gives list id 57.
        if(StringUtils.isEmpty(userName))
        {
            titleView.setText(0x7f0b0202);
            bundle.putInt("list_id", 56);
        } else
        {
            titleView.setText(String.format(getString(0x7f0b0207), userName));
            bundle.putInt("list_id", 57);
        }
        bundle.putLong("user_id", userId);
        Fragment fragment = new CommentListFragment();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag lets the fragment be found later by name in the fragment manager.
        transaction.replace(0x7f060078, fragment, "essay_list_fragment");
        transaction.commit();
        // Both ids must match and be non-zero. If the user is signed out and the extra is missing,
        // both are 0, so the zero check sends this to other_comments.
        if(SessionManager.getInstance().getUserId() == userId && userId != 0L)
            EventLogger.onEvent(this, "my_comments", "enter");
        else
            EventLogger.onEvent(this, "other_comments", "enter");
    }

    @Override
    public void onLoadingStateChanged(LoadingSource source, boolean loading)
    {
        if(progressBar != null)
            if(loading)
                progressBar.setVisibility(View.VISIBLE);
            else
                progressBar.setVisibility(View.INVISIBLE);
    }
}
