// Stand-in for QMUI's BaseRecyclerAdapter (com.qmuiteam.qmui.base, absent from QMUI 2.0.1): a RecyclerView adapter over a list with one layout per view type and an item click listener.
package com.qmuiteam.qmui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses give the layout per view type and bind each item; a click reports the holder's
 * position at click time, not the bound one.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected final Context mContext;
    protected ArrayList<T> mData;
    protected OnItemClickListener mClickListener;

    public BaseRecyclerAdapter(Context context, List<T> list) {
        mContext = context;
        // An ArrayList argument is kept itself, so later adapter edits change the caller's list;
        // any other list is copied, and null gives an empty one.
        mData = list instanceof ArrayList ? (ArrayList<T>) list
                : new ArrayList<T>(list == null ? new ArrayList<T>() : list);
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindData(RecyclerViewHolder holder, int position, T item);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(mContext)
                .inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        if (mClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (mClickListener != null && pos != RecyclerView.NO_POSITION) {
                        mClickListener.onItemClick(v, pos);
                    }
                }
            });
        }
        bindData(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public ArrayList<T> getmData() {
        return mData;
    }

    /** Appends one item. */
    public void add(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    /** Replaces the whole list. */
    public void addAll(List<T> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Appends a page of items. */
    public void addMore(List<T> list) {
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);
    }
}
