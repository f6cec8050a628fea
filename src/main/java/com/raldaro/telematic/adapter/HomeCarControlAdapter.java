/*
 * Binds ResCarControlItem entries to home_car_control_item_layout1 tiles, choosing colors, icon
 * and label from the row position together with the item's integer isSelected state. An active
 * tile shows the selected icon and selected name on a blue or red fill with a cyan label. An idle
 * tile shows the normal icon and name, with border, fill and label all in the same dark blue.
 * Every branch of the switch sets border color, background, icon, text and text color, so a
 * recycled tile's styling is fully replaced whenever the item is non-null.
 */
package com.raldaro.telematic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.model.res.ResCarControlItem;
import com.qmuiteam.qmui.base.BaseRecyclerAdapter;
import com.qmuiteam.qmui.base.RecyclerViewHolder;
import com.qmuiteam.qmui.layout.QMUIFrameLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class HomeCarControlAdapter extends BaseRecyclerAdapter<ResCarControlItem> {

    public HomeCarControlAdapter(Context context, List<ResCarControlItem> dataList) {
        super(context, dataList);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.home_car_control_item_layout1;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ResCarControlItem item) {
        if (item != null) {
            ImageView imageView = holder.getImageView(R.id.iv_item_icon);
            QMUIFrameLayout frameLayout = (QMUIFrameLayout) holder.getView(R.id.ll_item_icon);

            // The border width is applied on every bind before the colors. It is converted from
            // 1dp to pixels using the screen density.
            frameLayout.setBorderWidth(QMUIDisplayHelper.dp2px(mContext,1));
            // Positions 0 and 1 highlight in blue, position 2 in blue or red by state, the rest in red
            switch (position) {
                case 0:
                case 1:
                    // For positions 0 and 1, states 1 and 2 both give the blue active look. Any
                    // other value, such as 0 or 3, falls to the idle look.
                    if (1 == item.isSelected() || 2 == item.isSelected()) {
                        frameLayout.setBorderColor(Color.parseColor("#00EBF4"));
                        frameLayout.setBackgroundColor(Color.parseColor("#0099FD"));
                        imageView.setImageResource(item.getmTopIconSelectedRes());
                        holder.getTextView(R.id.item_name).setText(item.getmBottomSelectedName());
                        holder.getTextView(R.id.item_name).setTextColor(Color.parseColor("#01F6FF"));
                    } else {
                        // The border and fill share #2D5C8C, so the idle tile's border blends into
                        // its fill.
                        frameLayout.setBorderColor(Color.parseColor("#2D5C8C"));
                        frameLayout.setBackgroundColor(Color.parseColor("#2D5C8C"));
                        imageView.setImageResource(item.getmTopIconRes());
                        holder.getTextView(R.id.item_name).setText(item.getmBottomName());
                        // The label color matches the idle fill #2D5C8C.
                        holder.getTextView(R.id.item_name).setTextColor(Color.parseColor("#2D5C8C"));
                    }
                    break;
                case 2:
                    // Position 2 is the only one that separates state 1 (blue active) from state 2
                    // (red active). Any other value, such as 0, gives the idle look.
                    if (1 == item.isSelected()) {
                        frameLayout.setBorderColor(Color.parseColor("#00EBF4"));
                        frameLayout.setBackgroundColor(Color.parseColor("#0099FD"));
                        imageView.setImageResource(item.getmTopIconSelectedRes());
                        holder.getTextView(R.id.item_name).setText(item.getmBottomSelectedName());
                        holder.getTextView(R.id.item_name).setTextColor(Color.parseColor("#01F6FF"));
                    } else if (2 == item.isSelected()) {
                        // The red fill uses the same selected icon, selected name and cyan label
                        // as the blue case; only the border and background differ.
                        frameLayout.setBorderColor(Color.parseColor("#FF423F"));
                        frameLayout.setBackgroundColor(Color.parseColor("#FF423F"));
                        imageView.setImageResource(item.getmTopIconSelectedRes());
                        holder.getTextView(R.id.item_name).setText(item.getmBottomSelectedName());
                        holder.getTextView(R.id.item_name).setTextColor(Color.parseColor("#01F6FF"));
                    } else {
                        frameLayout.setBorderColor(Color.parseColor("#2D5C8C"));
                        frameLayout.setBackgroundColor(Color.parseColor("#2D5C8C"));
                        imageView.setImageResource(item.getmTopIconRes());
                        holder.getTextView(R.id.item_name).setText(item.getmBottomName());
                        holder.getTextView(R.id.item_name).setTextColor(Color.parseColor("#2D5C8C"));
                    }
                    break;
                default:
                    // From position 3 onward, only state 0 is idle. Any non-zero state, such as 1,
                    // 2 or -1, gives the red active look.
                    if (0 == item.isSelected()) {
                        frameLayout.setBorderColor(Color.parseColor("#2D5C8C"));
                        frameLayout.setBackgroundColor(Color.parseColor("#2D5C8C"));
                        imageView.setImageResource(item.getmTopIconRes());
                        holder.getTextView(R.id.item_name).setText(item.getmBottomName());
                        holder.getTextView(R.id.item_name).setTextColor(Color.parseColor("#2D5C8C"));
                    } else {
                        // This red branch matches the red case at position 2, but here it is
                        // reached by every non-zero state, not just 2.
                        frameLayout.setBorderColor(Color.parseColor("#FF423F"));
                        frameLayout.setBackgroundColor(Color.parseColor("#FF423F"));
                        imageView.setImageResource(item.getmTopIconSelectedRes());
                        holder.getTextView(R.id.item_name).setText(item.getmBottomSelectedName());
                        holder.getTextView(R.id.item_name).setTextColor(Color.parseColor("#01F6FF"));
                    }
                    break;
            }
        }
    }

}
