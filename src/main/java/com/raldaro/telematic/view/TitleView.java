/*
 * A title bar built in code on a RelativeLayout, with a square back icon pinned left, a centered
 * title, and a right-hand LinearLayout that collects text buttons. Tapping the back icon finishes
 * the hosting Activity when the view's context is one. All sizes go through the dp helper, which
 * rounds to the nearest pixel.
 */
package com.raldaro.telematic.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldaro.telematic.R;

/**
 * 标题栏：左侧返回（关闭当前 Activity），中间标题，右侧可加文字按钮
 */
public class TitleView extends RelativeLayout {

    private final ImageView mIvLeft;
    private final TextView mTvTitle;
    private final LinearLayout mLlRight;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp serves as the bar's minimum height, the side of the square back icon and the
        // height of the right button area.
        int height = dp(48);
        setMinimumHeight(height);

        mIvLeft = new ImageView(context);
        mIvLeft.setImageResource(R.mipmap.title_back);
        mIvLeft.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mIvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With any other kind of context, the tap does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        LayoutParams leftParams = new LayoutParams(height, height);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mIvLeft, leftParams);

        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvTitle.setTextColor(getResources().getColor(R.color.app_color_dark_grey));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centered in the whole bar, not between the side views, so a long title can
        // run under the back icon or the right buttons.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(mTvTitle, titleParams);

        mLlRight = new LinearLayout(context);
        mLlRight.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mLlRight, rightParams);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setIvLft(int resId) {
        mIvLeft.setImageResource(resId);
    }

    /**
     * 右侧添加文字按钮，color 为 0 时用默认颜色
     */
    public TextView addRightView(Context context, String text, int color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(color != 0 ? color : getResources().getColor(R.color.app_color_blue));
        textView.setGravity(Gravity.CENTER);
        // The 12 dp side padding widens each button's touch area, and the MATCH_PARENT height
        // makes it as tall as the bar.
        textView.setPadding(dp(12), 0, dp(12), 0);
        mLlRight.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        return textView;
    }

    private int dp(int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 12 dp at density 2.625 is 31.5,
        // which becomes 32 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
