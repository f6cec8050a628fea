/*
 * Backs a list view with a list of strings, one row per entry, each showing its string in the
 * row's single label.
 */
package com.raldaro.telematic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldaro.telematic.R;

import java.util.List;

/**
 * 围栏类型弹窗的列表
 */
public class FenceTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mData;

    /**
     * The list is kept as passed in, not copied, so edits to it appear only after the adapter is
     * told its data changed.
     */
    public FenceTypeAdapter(Context context, List<String> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift whenever entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; a reused row keeps its layout
        // and only gets new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fence_type_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_fence_type)).setText(mData.get(position));
        return convertView;
    }
}
