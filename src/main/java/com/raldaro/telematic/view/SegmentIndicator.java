/*
 * A horizontal row of equally wide title tabs. addAllTitle rebuilds the row from a list and
 * selects the first tab. A tap selects the tapped tab through setChanger before telling the
 * listener, and setChanger can also be called directly. The selected tab is marked selected,
 * larger and highlighted, and all others revert.
 */
package com.raldaro.telematic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldaro.telematic.R;

import java.util.List;

/**
 * 顶部分段标题：一行文字标题，选中项高亮；点击标题回调 OnIndiacatorClickListener
 */
public class SegmentIndicator extends LinearLayout {

    private OnIndiacatorClickListener indiacatorListener;

    public SegmentIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 替换全部标题，并选中第一个
     */
    public void addAllTitle(List<String> titles) {
        // Removing the old children first keeps child indexes in step with the new list, since
        // setChanger addresses tabs by index.
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // A final copy of i lets each click listener report its own index.
            final int position = i;
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setGravity(Gravity.CENTER);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setChanger(position);
                    if (indiacatorListener != null) {
                        indiacatorListener.onClick(position, v);
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly among the titles.
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // With an empty list there are no children, and this selection does nothing.
        setChanger(0);
    }

    public void setIndiacatorListener(OnIndiacatorClickListener listener) {
        indiacatorListener = listener;
    }

    /**
     * 选中第 position 个标题
     */
    public void setChanger(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast assumes every child is a TextView, which holds as long as children come
            // only from addAllTitle.
            TextView title = (TextView) getChildAt(i);
            title.setSelected(i == position);
            title.setTextColor(getResources().getColor(i == position ? R.color.app_color_blue : R.color.app_color_grey));
            // An out-of-range position such as -1 leaves every tab unselected at 15 sp.
            title.setTextSize(i == position ? 18 : 15);
        }
    }

    public interface OnIndiacatorClickListener {
        void onClick(int position, View currentView);
    }
}
