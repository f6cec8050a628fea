package com.raldaro.telematic.adapter;

import android.content.Context;

import com.raldaro.telematic.R;
import com.raldaro.telematic.model.res.ResSettingControlItem;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.base.RecyclerViewHolder;

import java.util.List;

public class CarControlAdapter extends BaseRecyclerAdapter<ResSettingControlItem> {

    public CarControlAdapter(Context context, List<ResSettingControlItem> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.home_car_control_item_layout;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ResSettingControlItem item) {
        if (item != null) {
            holder.getTextView(R.id.item_name).setText(item.getmBottomName());
            // A 0 icon id means no icon, so the image is cleared and a recycled row does not keep
            // the icon it showed before.
            if(item.getmTopIconRes() != 0)
                holder.getImageView(R.id.item_icon).setImageResource(item.getmTopIconRes());
            else
                holder.getImageView(R.id.item_icon).setImageDrawable(null);
        }
    }

}
