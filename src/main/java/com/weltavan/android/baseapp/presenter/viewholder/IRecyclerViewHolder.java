/*
 * Base row holder that remembers the item and position it was last bound to and reports clicks on
 * the whole row with that item. Subclasses draw the row in onBindViewData, and a separate flag
 * marks the row as first, last, middle or single.
 */
package com.weltavan.android.baseapp.presenter.viewholder;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import presenter.OnViewHolderClickListener;

public abstract class IRecyclerViewHolder<T> extends RecyclerView.ViewHolder {
    /**
     * Each position flag is a distinct bit. threePartItemType starts at 0, which matches none of
     * them until setItemPositionWithThreePart is called.
     */
    public static final int FRIST_ITEM = 0x02;
    public static final int LAST_ITEM = 0x04;
    public static final int MIDDLE_ITEM = 0x08;
    public static final int SINGLE_ITEM = 0x10;

    protected T data;
    protected int position;
    protected int threePartItemType = 0;
    OnViewHolderClickListener clickListener;

    public IRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public void bindViewData(T data, int position) {
        // The subclass runs before data and position are updated, so inside onBindViewData those
        // fields still hold the previous binding.
        onBindViewData(data, position);
        this.data = data;
        this.position = position;
    }

    public int getThreePartItemType() {
        return threePartItemType;
    }

    public void setItemPositionWithThreePart(int threePartItemType) {
        this.threePartItemType = threePartItemType;
    }

    public void setOnViewHolderClickListener(final OnViewHolderClickListener clickListener) {
        this.clickListener = clickListener;
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (clickListener != null) {
                    // Reads the data field at click time, so the click reports the item from the
                    // latest bind.
                    clickListener.onViewHolderClick(v, data);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 不传入 itemView，子类应使用 IRecyclerViewHolder(View)。
     */
    public IRecyclerViewHolder(LayoutInflater inflater) {
        super(null);
    }

    public abstract void onBindViewData(T data, int position);
}
