package com.ss.android.essay.zone;

import com.ss.android.essay.zone.model.ChannelInfo;

/**
 * The state of the old publish flow that its screens hand on: the channel posted to, the draft
 * text, the video already uploaded (its id, 0 for none) and the image already sent to the server
 * for the post being written (uri, id, url); and whether the vote screens' guide and hint are
 * still to show.
 */
public class ZoneManager {
    private static final ZoneManager instance = new ZoneManager();
    private String imageUri = "";
    private long imageId = -1;
    private String imageUrl = "";
    private boolean needShowVoteGuide = true;
    private boolean voteHintShown;
    private ChannelInfo selectedChannel;
    private String draftText = "";
    private long uploadId;

    public static ZoneManager getInstance() {
        return instance;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setNeedShowVoteGuide(boolean need) {
        this.needShowVoteGuide = need;
    }

    public boolean isVoteHintShown() {
        return voteHintShown;
    }

    public void setVoteHintShown(boolean shown) {
        this.voteHintShown = shown;
    }

    public ChannelInfo getSelectedChannel() {
        return selectedChannel;
    }

    public void setSelectedChannel(ChannelInfo channel) {
        selectedChannel = channel;
    }

    public String getDraftText() {
        return draftText;
    }

    public void setDraftText(String text) {
        draftText = text;
    }

    public long getUploadId() {
        return uploadId;
    }

    public void setUploadId(long id) {
        uploadId = id;
    }

    public String getImageUri() {
        return imageUri;
    }
}
