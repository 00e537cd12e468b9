/*
 * Builds one ViewPager page per essay by wrapping the row that EssayListAdapter makes for that
 * position in a ScrollView, with all pages sharing the adapter's one ImageCache. setEssays swaps
 * in a copy of the list. Because getItemPosition answers POSITION_NONE, the pager then rebuilds
 * every page through instantiateItem. A tap on a page's essay_image goes to onClick, which takes
 * the essay from the view's tag and the bitmap currently drawn and hands both to onImageClick. The
 * base class passes the essay's two image URLs and that bitmap to the ReviewHost, and subclasses
 * may override onImageClick.
 */
package com.ss.android.essay.zone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.ss.android.common.util.ImageLoaderHolder;
import com.ss.android.essay.zone.R;
import com.ss.android.essay.zone.SettingsHelper;
import com.ss.android.essay.zone.fragment.EssayListAdapter;
import com.ss.android.essay.zone.model.EssayItem;
import com.ss.android.newmedia.ui.ImageCache;

import java.util.ArrayList;
import java.util.List;

/** One page per essay (author, text, image, counts); a tap on the image opens it large. */
public class EssayPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private final Context context;
    private final ReviewHost owner;
    private final ImageCache imageCache;
    protected List<EssayItem> items = new ArrayList<EssayItem>();

    public EssayPagerAdapter(Context context, ReviewHost owner) {
        this.context = context;
        this.owner = owner;
        imageCache = new ImageCache(context, new ImageLoaderHolder(), 16, 32, 1, new SettingsHelper(context), 720, 1280);
    }

    /**
     * Copies the given list, so the pages keep their own snapshot even if the caller later changes
     * its list.
     */
    public void setEssays(List essays) {
        items = new ArrayList<EssayItem>(essays);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * POSITION_NONE marks every existing page as stale after notifyDataSetChanged, so each
     * setEssays rebuilds all pages instead of keeping them by position.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ScrollView page = new ScrollView(context);
        // A fresh EssayListAdapter, given the whole list and this position, makes the same row the
        // list screen shows. Passing null as convertView forces a new view for each page.
        View row = new EssayListAdapter(context, items, imageCache).getView(position, null, page);
        page.addView(row);
        ImageView image = (ImageView) row.findViewById(R.id.essay_image);
        // Keeping the essay in the tag lets onClick find it without knowing which page was tapped.
        image.setTag(items.get(position));
        image.setOnClickListener(this);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ScrollView that instantiateItem returned, which isViewFromObject
        // matches by identity.
        container.removeView((View) object);
    }

    public void onClick(View v) {
        Drawable drawable = ((ImageView) v).getDrawable();
        // Only a BitmapDrawable yields a bitmap; any other drawable, or none loaded yet, passes
        // null as the shown image.
        onImageClick((EssayItem) v.getTag(), drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null);
    }

    protected void onImageClick(EssayItem item, Bitmap shown) {
        owner.showBigPicture(item.essay.middleImage.url, item.essay.largeImage.url, shown);
    }
}
