/*
 * Fills a profile header from one of three sources, picked again on every onResume: the signed-in
 * account, the arguments, or a server request made on a worker thread and posted back to the main
 * thread. show fills the header, reveals the entries and records the name in userName. That name
 * marks the profile as shown and is handed to the lists the entries open. showMessage clears the
 * header and hides the entries for the loading, signed-out and error states. The back and settings
 * buttons appear only when their boolean arguments ask for them.
 */
package com.ss.android.essay.zone.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.common.util.ImageLoaderHolder;
import com.ss.android.common.util.Logger;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.StringUtils;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.SettingsHelper;
import com.ss.android.essay.zone.activity.MyCommentActivity;
import com.ss.android.essay.zone.activity.MyEssayActivity;
import com.ss.android.essay.zone.activity.MyFavoritesActivity;
import com.ss.android.essay.zone.activity.UserChannelActivity;
import com.ss.android.essay.zone.activity.SettingActivity;
import com.ss.android.newmedia.ui.ImageCache;
import com.ss.android.sdk.activity.LoginActivity;
import com.ss.android.sdk.app.AuthPlatformManager;
import com.ss.android.sdk.auth.LoginCodes;

import org.json.JSONObject;

/**
 * A user's profile: name, description and avatar, with the entries to the user's lists. The
 * arguments name the user (`user_id`, `user_name`, `user_description`, `avatar_url`); `is_mine`
 * shows the signed-in user, or the signed-out state with a login entry. A user given by id alone is
 * asked from the server. The settings button opens the settings.
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    private static final String PROFILE_URL = "http://api.example/2/essay/zone/user/profile/";
    /**
     * Carries worker results back to the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageCache imageCache;
    private ImageView avatarView;
    private TextView nameView;
    private TextView descriptionView;
    private View entries;
    /**
     * mine and userId are set in onResume, so onClick uses the values of the last resume.
     */
    private boolean mine;
    private long userId;
    /**
     * Null until show runs; a profile that failed to load leaves it null, so the next resume asks
     * again.
     */
    private String userName;
    private View loginView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.my_fragment, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        avatarView = (ImageView) root.findViewById(R.id.profile_avatar);
        nameView = (TextView) root.findViewById(R.id.profile_name);
        descriptionView = (TextView) root.findViewById(R.id.profile_description);
        entries = root.findViewById(R.id.profile_entries);
        root.findViewById(R.id.profile_posts).setOnClickListener(this);
        root.findViewById(R.id.profile_favorites).setOnClickListener(this);
        root.findViewById(R.id.profile_comments).setOnClickListener(this);
        root.findViewById(R.id.profile_channels).setOnClickListener(this);
        View back = root.findViewById(R.id.profile_back);
        back.setVisibility(args.getBoolean("show_back_btn") ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        View settings = root.findViewById(R.id.profile_settings);
        settings.setVisibility(args.getBoolean("show_setting_btn") ? View.VISIBLE : View.GONE);
        settings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
        loginView = root.findViewById(R.id.profile_login);
        loginView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The login result goes to the activity, not this fragment; the new account shows
                // at the next onResume, which re-reads the login state.
                getActivity().startActivityForResult(new Intent(getActivity(), LoginActivity.class), LoginCodes.getRequestCode());
            }
        });
        // A cache for this view alone, destroyed with it in onDestroyView.
        imageCache = new ImageCache(getActivity(), new ImageLoaderHolder(), 4, 8, 1,
                new SettingsHelper(getActivity()), 200, 200);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Arguments and account are read on each resume, so returning from login shows the current
        // state.
        mine = args.getBoolean("is_mine");
        // Another user needs the user_id argument; for the signed-in user the account's id is used
        // instead.
        userId = mine ? AuthPlatformManager.getInstance().getUserId() : args.getLong("user_id");
        AuthPlatformManager account = AuthPlatformManager.getInstance();
        loginView.setVisibility(mine && !account.isLogin() ? View.VISIBLE : View.GONE);
        if (mine) {
            if (account.isLogin()) {
                // Signed in: the account's own name, description and avatar, with no request
                // needed.
                show(account.getUserName(), account.getUserDescription(), account.getAvatarUrl());
            } else {
                showMessage(R.string.profile_signed_out);
            }
        } else if (!StringUtils.isEmpty(args.getString("user_name"))) {
            // A user_name argument means the caller already has the profile, so nothing is
            // fetched.
            show(args.getString("user_name"), args.getString("user_description"), args.getString("avatar_url"));
        } else if (userName == null) {
            // Only a user given by id alone and not yet shown is fetched; once shown, later
            // resumes keep it.
            load(userId);
        }
    }

    private void show(String name, String description, String avatarUrl) {
        userName = name;
        nameView.setText(name);
        descriptionView.setText(description);
        imageCache.displayImage(avatarView, avatarUrl, null);
        entries.setVisibility(View.VISIBLE);
    }

    /**
     * The entries open the shown user's posts, favourites, comments and channels. The signed-in
     * user's own posts, favourites and comments lists are asked by id alone.
     */
    public void onClick(View v) {
        // Any clicked view other than the posts, favourites and comments entries falls to the
        // channels screen.
        Class<?> target = v.getId() == R.id.profile_posts ? MyEssayActivity.class
                : v.getId() == R.id.profile_favorites ? MyFavoritesActivity.class
                : v.getId() == R.id.profile_comments ? MyCommentActivity.class : UserChannelActivity.class;
        Intent intent = new Intent(getActivity(), target).putExtra("user_id", userId);
        // user_name always goes with the channels entry, and with the others only for another
        // user.
        if (target == UserChannelActivity.class || !mine) {
            intent.putExtra("user_name", userName);
        }
        startActivity(intent);
    }

    private void showMessage(int textRes) {
        nameView.setText(textRes);
        // Cleared so a message never sits beside a stale description, avatar or entries.
        descriptionView.setText(null);
        avatarView.setImageDrawable(null);
        entries.setVisibility(View.GONE);
    }

    /**
     * The parameter is captured by the worker, so a later change of the field does not change the
     * request.
     */
    private void load(final long userId) {
        showMessage(R.string.list_loading);
        new Thread("profile") {
            @Override
            public void run() {
                JSONObject user = null;
                // Stays the unknown-user text when the answer parses but has no data object.
                int error = R.string.profile_unknown_user;
                try {
                    JSONObject json = new JSONObject(NetworkUtils.executeGet(PROFILE_URL + "?user_id=" + userId));
                    user = json.optJSONObject("data");
                } catch (Exception e) {
                    Logger.warn("MyFragment", "profile failed: " + e);
                    // Any exception, from the network or from parsing, shows the retry text
                    // instead.
                    error = R.string.list_error_retry;
                }
                final JSONObject loaded = user;
                final int errorText = error;
                handler.post(new Runnable() {
                    public void run() {
                        // The view may be gone when the answer arrives; then nothing is drawn.
                        if (getView() == null) {
                            return;
                        }
                        if (loaded == null) {
                            showMessage(errorText);
                        } else {
                            // Missing fields come back from optString as empty strings, not null.
                            show(loaded.optString("name"), loaded.optString("description"), loaded.optString("avatar_url"));
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        imageCache.destroy();
        super.onDestroyView();
    }
}
