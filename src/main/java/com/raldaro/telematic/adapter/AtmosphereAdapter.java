/*
 * Binds a list of ResAtmosphereItem to atmosphere_item rows. Each row's button is painted with the
 * item's background resource, and the selected item gets a black 1dp outline.
 */
package com.raldaro.telematic.adapter;

import android.content.Context;
import android.graphics.Color;

import com.raldaro.telematic.R;
import com.raldaro.telematic.model.res.ResAtmosphereItem;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.base.RecyclerViewHolder;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class AtmosphereAdapter extends BaseRecyclerAdapter<ResAtmosphereItem> {
    public AtmosphereAdapter(Context context, List<ResAtmosphereItem> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.atmosphere_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ResAtmosphereItem item) {
        if (item != null) {
            QMUILinearLayout linearLayout = (QMUILinearLayout) holder.getView(R.id.btn_atmosphere_item);

            // getBgColor is passed as a resource id, not as a color int, so it has to name a
            // drawable or color resource.
            linearLayout.setBackgroundResource(item.getBgColor());

            QMUILinearLayout layout = (QMUILinearLayout) holder.getView(R.id.ll_atmosphere_item);
            // The 1dp width is converted to pixels using the screen density; for example, it is 3
            // px at density 3.
            layout.setBorderWidth(QMUIDisplayHelper.dp2px(mContext,1));
            if (item.isSelected()) {

                layout.setBorderColor(Color.parseColor("#000000"));
            }else{


                // An unselected row gets a fully transparent border (alpha 00) instead of no
                // border. The width therefore stays the same, and a recycled row that was selected
                // loses its black outline.
                layout.setBorderColor(Color.parseColor("#00000000"));
            }

        }

    }

}
