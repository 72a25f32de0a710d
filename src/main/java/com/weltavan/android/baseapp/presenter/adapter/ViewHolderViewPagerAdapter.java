/*
 * Shows a fixed set of prebuilt page holders in a ViewPager and binds the page at each position to
 * the data item at the same position. The page count is the number of holders. Each page's root
 * view is itself the key object the pager tracks, which isViewFromObject and destroyItem rely on.
 */
package com.weltavan.android.baseapp.presenter.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import pagersource.PagerDataSource;

import pageritem.PagerItemViewHolder;

import java.util.List;

public class ViewHolderViewPagerAdapter<T> extends PagerAdapter {
    public static final String TAG = "VHVPagerAdapter";
    final List<PagerItemViewHolder<T>> views;
    final List<T> datas;

    public ViewHolderViewPagerAdapter(PagerDataSource<T, PagerItemViewHolder<T>> bean) {
        this(bean.getViews(), bean.getDatas());
    }

    public ViewHolderViewPagerAdapter(List<PagerItemViewHolder<T>> views, List<T> datas) {
        this.views = views;
        this.datas = datas;
        // If there are fewer data items than holders, the holder list passed in is emptied and the
        // count drops to 0. For example, 3 holders and 2 items give no pages, rather than a page 2
        // with no item to bind.
        if (sizeOf(datas) < sizeOf(views)) {
            Log.e(TAG, "list size < views size  is invalid");
            if (views != null)
                views.clear();
        }
    }

    private int sizeOf(List list) {
        if (list == null)
            return 0;
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PagerItemViewHolder<T> holder = views.get(position);
        holder.bindViewData(datas.get(position));
        container.addView(holder.getRootView());
        return holder.getRootView();
    }
}
