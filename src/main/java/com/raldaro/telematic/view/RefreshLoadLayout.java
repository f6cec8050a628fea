/*
 * Extends the pull-to-refresh frame with a plain TextView header and footer, each full width and
 * 50 dp tall. Their text is rewritten whenever onStateChanged reports a state for either one.
 * Loading and release-to-trigger each get their own text, and every other state shows the idle
 * pull prompt.
 */
package com.raldaro.telematic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldaro.telematic.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Pull-down refresh and pull-up load-more around one content child (usually a RecyclerView),
 * with a text header and footer that tell the pull's state.
 */
public class RefreshLoadLayout extends PtrFrameLayout {

    private TextView headerText;
    private TextView footerText;

    public RefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerText = newText(context, "下拉刷新");
        footerText = newText(context, "上拉加载更多");
        setHeaderView(headerText);
        setFooterView(footerText);
    }

    private TextView newText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(getResources().getColor(R.color.app_color_grey));
        // Density converts 50 dp to pixels, truncated: at a density of 3 that is 150 px.
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return tv;
    }

    @Override
    protected void onStateChanged(boolean footer, int state) {
        if (footer) {
            // Any state other than loading or release, including the first one, falls back to the
            // pull prompt, so text from an earlier pull never lingers.
            footerText.setText(state == STATE_LOADING ? "正在加载..."
                    : state == STATE_RELEASE ? "释放加载更多" : "上拉加载更多");
        } else {
            headerText.setText(state == STATE_LOADING ? "正在刷新..."
                    : state == STATE_RELEASE ? "释放立即刷新" : "下拉刷新");
        }
    }
}
