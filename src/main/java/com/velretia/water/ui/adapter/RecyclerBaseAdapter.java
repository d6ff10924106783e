package com.velretia.water.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the recycler adapters. Subclasses implement bindViewHolder and createViewHolder; the
 * overrides of a(...) below only forward to them.
 */
public abstract class RecyclerBaseAdapter<T> extends RecyclerView.a_2<RecyclerView.v> {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items = new ArrayList<>();

    /**
     * Left public so PayCountClickListener can read it directly.
     */
    public OnItemClickListener<T> itemClickListener;

    public RecyclerBaseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int a() {
        return items.size();
    }

    /**
     * Same replace-all rule as ListBaseAdapter.setItems, but it calls c() afterwards.
     */
    public void setItems(List<T> items) {
        if (!this.items.isEmpty())
            this.items.clear();
        this.items.addAll(items);
        this.c();
    }

    @Override
    public void a(RecyclerView.v holder, int position) {
        bindViewHolder(holder, position);
    }

    protected abstract void bindViewHolder(RecyclerView.v holder, int position);

    @Override
    public RecyclerView.v a(ViewGroup parent, int viewType) {
        return createViewHolder(parent, viewType);
    }

    protected abstract RecyclerView.v createViewHolder(ViewGroup parent, int viewType);

    public interface OnItemClickListener<T> {
        void onItemClick(View v, int position, T item);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }
}
