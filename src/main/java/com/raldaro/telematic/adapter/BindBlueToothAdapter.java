/*
 * Shows the name of each ResBlueTooth in a bluetooth_device_item row.
 */
package com.raldaro.telematic.adapter;

import android.content.Context;

import com.raldaro.telematic.R;
import com.raldaro.telematic.model.res.ResBlueTooth;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.base.RecyclerViewHolder;

import java.util.List;

public class BindBlueToothAdapter extends BaseRecyclerAdapter<ResBlueTooth> {

    public BindBlueToothAdapter(Context context, List<ResBlueTooth> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.bluetooth_device_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ResBlueTooth item) {
        // A null item is skipped, so the name text already in a recycled row stays as it was.
        if (item != null) {
            holder.getTextView(R.id.tv_bluetooth_name).setText(item.getBlueName());
        }
    }
}
