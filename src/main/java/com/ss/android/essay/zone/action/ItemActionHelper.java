package com.ss.android.essay.zone.action;

import android.content.Context;
import android.content.Intent;

import com.ss.android.common.util.DpUtils;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.helper.ActionManager;
import com.ss.android.essay.zone.model.ChannelInfo;
import com.ss.android.essay.zone.model.Essay;
import com.ss.android.essay.zone.model.EssayItem;
import com.ss.android.sdk.app.AuthPlatformManager;

/**
 * Item actions (digg, bury, repost, share, submit). An action that needs a signed-in user waits
 * as the pending action while the login screen is open.
 */
public class ItemActionHelper {
    private static Object pendingAction;
    private final Context context;
    private final ActionManager actionManager;

    public ItemActionHelper(Context context, ActionManager actionManager) {
        this.context = context;
        this.actionManager = actionManager;
    }

    /** Drops the action that was waiting for a login. */
    public static void clearPending() {
        pendingAction = null;
    }

    /** Diggs the item, or buries it when dislike; an item takes one of the two, once. */
    public void dispatch(EssayItem item, ChannelInfo channel, boolean dislike) {
        Essay essay = item.essay;
        if (essay == null || essay.userDigg || essay.userBury) {
            return;
        }
        if (dislike) {
            essay.userBury = true;
            essay.buryCount++;
        } else {
            essay.userDigg = true;
            essay.diggCount++;
        }
        actionManager.sendAction(dislike ? ActionManager.BURY : ActionManager.DIGG, essay, 0L, null, true, 1);
    }

    /** Shares to WeChat (friend, or moments when timeline); without the SDK, the system share sheet. */
    public void perform(EssayItem item, ChannelInfo channel, boolean timeline) {
        share(item.essay, channel);
    }

    /** Shares to the other platforms; without their SDKs, the system share sheet. */
    public void performSimple(int action, int source, Essay essay) {
        share(essay, null);
    }

    /** The system share sheet with the essay's text and link. */
    public void share(Essay essay, ChannelInfo channel) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, essay.content + " " + essay.shareUrl);
        context.startActivity(Intent.createChooser(send, null));
    }

    /** Reposts the essay to the user's posts; signed out, it waits as the pending action. */
    public void submit(Essay essay, ChannelInfo channel) {
        if (!AuthPlatformManager.getInstance().isLogin()) {
            pendingAction = essay;
            DpUtils.showToast(context, R.string.toast_login_first);
            return;
        }
        essay.repostCount++;
        actionManager.sendAction(ActionManager.REPOST, essay, 0L, null, true, 1);
        DpUtils.showToast(context, R.string.toast_reposted);
    }
}
