/*
 * Fills home_car_detail_item_layout rows from ResCarDetailItem. Each row gets message and
 * description texts, an indicator drawable left of the description, a background for the divider
 * line and an image. The drawables and backgrounds all come from resource ids held by the item.
 */
package com.raldaro.telematic.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.raldaro.telematic.R;
import com.raldaro.telematic.model.res.ResCarDetailItem;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.base.RecyclerViewHolder;

import java.util.List;

public class CarDetailAdapter extends BaseRecyclerAdapter<ResCarDetailItem> {

    public CarDetailAdapter(Context context, List<ResCarDetailItem> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.home_car_detail_item_layout;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ResCarDetailItem item) {
        if (item != null) {
            holder.getTextView(R.id.tv_item_car_message).setText(item.getMessage());
            // getIndicatorSrc is a drawable resource id resolved through the context's resources.
            // An id that does not resolve throws Resources.NotFoundException.
            Drawable drawable = mContext.getResources().getDrawable(item.getIndicatorSrc());
            // setCompoundDrawables draws nothing until bounds are set, so the bounds are set to
            // the drawable's own minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Only the left slot gets the indicator; passing null clears the top, right and bottom
            // slots.
            holder.getTextView(R.id.tv_item_car_description).setCompoundDrawables(drawable, null, null, null);
            holder.getTextView(R.id.tv_item_car_description).setText(item.getDescription());
            holder.getTextView(R.id.tv_item_car_message).setText(item.getMessage());
            holder.getView(R.id.tv_item_car_line).setBackgroundResource(item.getLineSrc());
            holder.getImageView(R.id.iv_item_car).setImageResource(item.getImgSrc());
        }

    }

}
