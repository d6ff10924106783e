/*
 * Generic RecyclerView base holding its rows in a protected list, plus an optional item click
 * listener. getItemCount follows that list, and setItems replaces its contents. The listener field
 * is public so package helpers such as PayCountClickListener can call it. It stays null until
 * setOnItemClickListener is called.
 */
package com.velretia.water.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the recycler adapters. Subclasses implement bindItemViewHolder and createItemViewHolder; the
 * Adapter overrides below only forward to them.
 */
public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> items = new ArrayList<>();

    /**
     * Null means clicks are not reported, so users must null-check it, as PayCountClickListener
     * does.
     */
    public OnItemClickListener<T> itemClickListener;

    public RecyclerBaseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Same replace-all rule as ListBaseAdapter.setItems, but it calls notifyDataSetChanged() afterwards.
     */
    public void setItems(List<T> items) {
        if (!this.items.isEmpty())
            this.items.clear();
        // Elements are copied in, so later additions to or removals from the caller's list do not
        // reach the adapter without another setItems.
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public interface OnItemClickListener<T> {
        /**
         * Subclasses choose what to pass: PayCountAdapter passes the row's TextView, its position
         * and its string.
         */
        void onItemClick(View v, int position, T item);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }
}
