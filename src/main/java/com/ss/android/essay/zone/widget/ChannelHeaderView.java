/*
 * A header view for a channel: it shows the channel's avatar, its name, a follow toggle, and a
 * line with the participant count and post count. The constructors inflate the layout into this
 * view and create an image cache for the avatar. setData fills everything from a ChannelInfo and
 * registers a follow callback with ChannelManager for that channel id. The error layout, error
 * text and retry button are exposed to BaseHeaderView through its overridden getters.
 */
package com.ss.android.essay.zone.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.common.util.DpUtils;
import com.ss.android.common.util.ImageLoaderHolder;
import com.ss.android.common.util.StringUtils;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.SettingsHelper;
import com.ss.android.essay.zone.data.ChannelManager;
import com.ss.android.essay.zone.data.ChannelCallback;
import com.ss.android.essay.zone.model.ChannelInfo;
import com.ss.android.essay.zone.view.header.BaseHeaderView;
import com.ss.android.newmedia.ui.ImageCache;

/**
 * 头像、名称、关注等信息
 */
public class ChannelHeaderView extends BaseHeaderView
{
    private ImageView avatarView;
    private TextView nameView;
    ImageView likeIcon;
    ProgressBar progressBar;
    private TextView contentView;
    private ImageCache imageLoader;
    /**
     * One callback instance per header, registered with ChannelManager for each channel passed to
     * setData.
     */
    private ChannelCallback followCallback = new ChannelFollowCallback(this);
    
    /** 错误 **/
    private TextView retryButton;
    private LinearLayout errorLayout;
    private TextView errorInfo;

    public ChannelHeaderView(Context context)
    {
        super(context);
        initViews(context);
    }

    public ChannelHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    public ChannelHeaderView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * 初始化各项view
     * 头像、名称、关注...
     * @param context
     */
    private void initViews(Context context)
    {
        // Inflating with this as the root attaches the layout's views directly under this header,
        // so the finds below search that content.
        View contentView = LayoutInflater.from(context).inflate(R.layout.channel_header_view_layout, this);
        avatarView = (ImageView)contentView.findViewById(R.id.avatar);
        nameView = (TextView)contentView.findViewById(R.id.title);
        likeIcon = (ImageView)contentView.findViewById(R.id.like_icon);
        progressBar = (ProgressBar)contentView.findViewById(R.id.progress_bar);
        this.contentView = (TextView)contentView.findViewById(R.id.content);

        ImageLoaderHolder h = new ImageLoaderHolder();
        SettingsHelper settingsHelper = new SettingsHelper(getContext());
        // Each header builds its own image cache, used only to load the avatar in setData.
        imageLoader = new ImageCache(getContext(), h, 8, 16, 2, settingsHelper, DpUtils.getImageLoaderParam(getContext()), 10000);
        
        errorLayout=(LinearLayout) contentView.findViewById(R.id.header_error_layout);
        errorInfo=(TextView) contentView.findViewById(R.id.header_error_info);
        retryButton=(TextView) contentView.findViewById(R.id.error_retry_button);
    }

    /**
     * 更新视图的内容
     * 根据频道数据的改变，变更视图
     * @param channel
     */
    public void setData(ChannelInfo channel)
    {
        // A null channel leaves the header as it was.
        if (channel != null)
        {
            //加载头像
            imageLoader.displayImage(avatarView, channel.iconUrl, null);
            // displayTitle is used when it is not empty; otherwise the header falls back to the
            // plain title.
            if (!StringUtils.isEmpty(channel.displayTitle))
            {
                nameView.setText(channel.displayTitle);
            }
            else
            {
                nameView.setText(channel.title);
            }
            //设置关注按钮
            if (getContext() != null)
            {
                // The follow state, the callback registration and the click listener are all set
                // up only when a Context is available.
                setLikeState(channel.isFollowed);

                // Registers the shared followCallback for this channel id each time setData runs.
                ChannelManager.getInstance(getContext()).registerCallback(channel.id, followCallback);
                likeIcon.setOnClickListener(new ChannelHeaderLikeListener(this, channel));
                
                //头像下面的文字显示
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // Example: userCount 12 and postCount 345 give "12人参与 | 345帖子". The first span
                // covers [0,2), start becomes 2 + 6 = 8, and the second span covers [8,11), so
                // only the two numbers are coloured.
                builder.append("" + channel.userCount);
                int start = builder.length();
                builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.channel_info_span_color)), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                start = start + "人参与 | ".length();
                builder.append("人参与 | ");
                
                builder.append("" + channel.postCount);
                int end = builder.length();
                builder.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.channel_info_span_color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.append("帖子");
                this.contentView.setText(builder);
            }
        }
    }

    /**
     * 设置关注按钮
     * @param isLiked
     */
    private void setLikeState(boolean isLiked)
    {
        // A followed channel shows the unlike selector and an unfollowed one shows the like
        // selector, so the icon offers the opposite action.
        likeIcon.setImageResource(isLiked ? R.drawable.channel_unlike_selector : R.drawable.channel_like_selector);
    }


    @Override
    public LinearLayout getErrorLayout()
    {
        // These getters override BaseHeaderView and hand it the error views found in initViews.
        return errorLayout;
    }

    @Override
    public TextView getErrorInfo()
    {
        return errorInfo;
    }

    @Override
    public TextView getRetryBtn()
    {
        return retryButton;
    }
	
}
