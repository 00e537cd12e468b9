/*
 * A vertical list of hot comments, one row per non-null CommentItem. Each row shows the author, an
 * optional reply target and the comment text as styled spans. setComments clears the layout and
 * adds the rows again, reusing row views it inflated on earlier calls. Each row is tagged with its
 * comment and uses one shared click listener.
 */
package com.ss.android.essay.zone.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.common.util.Logger;
import com.ss.android.common.util.StringUtils;
import com.ss.android.essay.lib.widgets.ClickableMovementMethod;
import com.ss.android.essay.zone.AppSettings;
import com.ss.android.essay.zone.R;
import com.ss.android.newmedia.ImageAdapter;
import com.ss.android.sdk.model.CommentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示热门评论的布局
 */
public class HotCommentLayout extends LinearLayout
{

    private List hotComments;
    /**
     * Row views inflated so far, kept across setComments calls. Index i is reused for position i,
     * so each buffered view is added at most once per call.
     */
    private ArrayList commentViews = new ArrayList();
    private Context context;
    int highlightColor;

    HotCommentListener listener;

    private View.OnClickListener clickListener = new CommentClickListener(this);

    public HotCommentLayout(Context context)
    {
        super(context);
        initViews(context);
    }

    public HotCommentLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    /**
     * 初始化评论列表的显示
     * @param context
     */
    private void initViews(Context context)
    {
        this.context = context;
        setOrientation(VERTICAL);
        highlightColor = getResources().getColor(R.color.user_span_color);
    }

    public void setHotCommentListener(HotCommentListener listener)
    {
        this.listener = listener;
    }

    /**
     * 设置评论并展示在view
     * @param comments
     * @param isBodyScaled
     * @param adapter
     */
    public void setComments(List comments, boolean isBodyScaled, ImageAdapter adapter)
    {
        // comments must not be null, because size() is called on it here and below.
        Logger.debug("hotComment", "hot comment size is " + comments.size());
        hotComments = comments;

        // Rows are detached before rebinding so that reused views can be added again without
        // already having a parent.
        this.removeAllViews();

        int count = hotComments.size();
        int bufSize = commentViews.size();
        for (int i = 0; i < count; ++i)
        {
            CommentItem item = (CommentItem)hotComments.get(i);
            if (item != null)
            {
                View v;
                // Positions past the buffer inflate a new row and append it. A null item neither
                // inflates nor adds a row.
                if (i < bufSize)
                {
                    v = (View)commentViews.get(i);
                }
                else
                {
                    v = LayoutInflater.from(getContext()).inflate(R.layout.hot_comment_view_layout, null, false);
                    commentViews.add(v);
                }
                // The tag lets the shared click listener find the comment for the tapped row.
                v.setTag(item);
                v.setOnClickListener(clickListener);

                TextView tv = (TextView)v.findViewById(R.id.content);
                // The text size is read from AppSettings on every bind, so a changed setting takes
                // effect the next time setComments runs.
                tv.setTextSize(AppSettings.getInstance().getTextSize());
                bindComment(item, tv);
                addView(v);
            }
        }
    }

    /**
     * 显示评论内容，高亮显示用户名
     * @param comment
     * @param commentTxt
     */
    private void bindComment(CommentItem comment, TextView commentTxt)
    {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.removeSpan(builder);
        // comment.userName and comment.content must not be null, since their lengths are read to
        // place the spans.
        builder.append(comment.userName);
        int end = comment.userName.length();

        //显示用户名（格式化显示）
        builder.setSpan(new UserSpan(context, comment.userId, comment.userName, comment.userAvatar), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        //当CommentItem中包含有回复时，显示回复的格式化信息
        if (comment.replyUserId != 0 && !StringUtils.isEmpty(comment.replyUserName))
        {
            // Example: "Ann" replying to "Bo" with "hi" builds "Ann回复Bo：hi". The spans are
            // UserSpan [0,3), plain style [3,5) and UserSpan [5,7).
            builder.append("回复");
            int start = end + 2;
            builder.setSpan(new StyleSpan(Typeface.NORMAL), end, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            builder.append(comment.replyUserName);
            end = start + comment.replyUserName.length();
            builder.setSpan(new UserSpan(context, comment.replyUserId, comment.replyUserName, null), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.append("：");
        builder.append(comment.content);
        // The click span starts at the full-width colon and covers it plus the content; in the
        // example above that is [7,10), which is "：hi".
        int start = end;
        end = comment.content.length() + 1 + start;
        //冒号及评论内容显示
        builder.setSpan(new CommentClickSpan(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        commentTxt.setText(builder);
        commentTxt.setMovementMethod(ClickableMovementMethod.getInstance());
    }
}
