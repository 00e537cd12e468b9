/*
 * Inflates one fixed layout as a fragment's root view and drives the subclass hooks in two phases.
 * onCreateView runs initViews on the new root and then prepare with the saved state. onViewCreated
 * then calls initListeners, initData and loadData in that order, so listeners are attached before
 * any data is loaded.
 */
package com.bytedance.frameworks.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.essay.zone.R;

public abstract class BaseFragment extends FragmentBase {
    public abstract void initViews(View view);

    public abstract void initData();

    public abstract void initListeners();

    public abstract void loadData();

    protected void prepare(Bundle state) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Passing false leaves attaching the root to container to the fragment framework, which
        // adds the returned view itself.
        View root = inflater.inflate(R.layout.dl, container, false);
        this.initViews(root);
        this.prepare(savedInstanceState);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initListeners();
        this.initData();
        this.loadData();
    }
}
