package com.ss.android.essay.zone.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ss.android.common.loading.LoadingSource;
import com.ss.android.common.loading.LoadingStateListener;
import com.ss.android.essay.zone.R;

/** What the list fragments share: telling the host about loads, and a paged list's state views. */
final class ListStates {
    private ListStates() {
    }

    /** A host that is a LoadingStateListener hears when the list's loads start and end. */
    static void tellHost(Fragment list, boolean loading) {
        if (list.getActivity() instanceof LoadingStateListener) {
            ((LoadingStateListener) list.getActivity()).onLoadingStateChanged((LoadingSource) list, loading);
        }
    }

    /** The empty view while the list is empty, else the footer: loading, retry, more or the end. */
    static void show(TextView empty, TextView footer, boolean isEmpty, boolean loading, boolean failed, boolean hasMore) {
        empty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        empty.setText(loading ? R.string.list_loading : failed ? R.string.list_error_retry : R.string.list_empty);
        footer.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        footer.setText(loading ? R.string.list_loading : failed ? R.string.list_error_retry
                : hasMore ? R.string.list_load_more : R.string.list_no_more);
    }
}
