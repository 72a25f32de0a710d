/*
 * Adapts a list of items to RecyclerView rows. Each row holder comes from the ViewHolderCreator,
 * is filled with the item at its position and gets the one shared click listener. A null list
 * shows as zero rows, and setDatas replaces the list and redraws everything.
 */
package com.weltavan.android.baseapp.presenter.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.weltavan.android.baseapp.presenter.viewholder.IRecyclerViewHolder;

import presenter.OnViewHolderClickListener;

import java.util.List;

public class ViewHolderRecyclerAdapter<T, VH extends IRecyclerViewHolder<T>> extends RecyclerView.Adapter<IRecyclerViewHolder<T>> {
    List<T> datas;
    final ViewHolderCreator<T> viewHolderFactory;
    OnViewHolderClickListener<T> clickListener;

    public interface ViewHolderCreator<T> {
        IRecyclerViewHolder<T> createViewHolder();
    }

    public ViewHolderRecyclerAdapter(List<T> datas, ViewHolderCreator<T> factory) {
        this.datas = datas;
        this.viewHolderFactory = factory;
    }

    /**
     * Treats a null list as empty, so a null datas gives zero rows and onBindViewHolder is never
     * asked to read it.
     */
    private int sizeOf(List list) {
        if (list == null)
            return 0;
        return list.size();
    }

    @Override
    public int getItemCount() {
        return sizeOf(datas);
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void setOnViewHolderClickListener(OnViewHolderClickListener<T> listener) {
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(IRecyclerViewHolder holder, int position) {
        holder.bindViewData(datas.get(position), position);
        // The listener is set again on every bind, so a reused holder carries the listener that
        // was current at its last bind.
        holder.setOnViewHolderClickListener(clickListener);
    }

    @Override
    public IRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewHolderFactory != null)
            return viewHolderFactory.createViewHolder();
        return null;
    }
}
