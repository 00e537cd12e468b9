package com.ss.android.essay.zone;

import com.ss.android.essay.zone.model.ChannelInfo;
import com.ss.android.essay.zone.model.Essay;
import com.ss.android.essay.zone.model.EssayItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * App-wide state shared by the screens: the share request waiting for a sign-in, the channel the
 * user reviews, and the last loaded page of essays of each channel.
 */
public class EssayApp {
    private static final EssayApp instance = new EssayApp();
    private Object shareRequest;
    private ChannelInfo reviewChannel;
    private final Map<Integer, List<Essay>> cachedEssays = new ConcurrentHashMap<Integer, List<Essay>>();

    public static EssayApp getInstance() {
        return instance;
    }

    public void setShareRequest(Object request) {
        this.shareRequest = request;
    }

    /** The channel the review screen shows; null until the user picks one. */
    public ChannelInfo getReviewChannel() {
        return reviewChannel;
    }

    public void setReviewChannel(ChannelInfo channel) {
        this.reviewChannel = channel;
    }

    /** Called by the list loader, on its thread, with each page it loads. */
    public void putCachedEssays(int channelId, List<Essay> essays) {
        cachedEssays.put(channelId, essays);
    }

    public List<EssayItem> getCachedEssays(int channelId) {
        List<Essay> essays = cachedEssays.get(channelId);
        return AppSettings.getInstance().buildItemList(essays != null ? essays : new ArrayList<Essay>());
    }
}
