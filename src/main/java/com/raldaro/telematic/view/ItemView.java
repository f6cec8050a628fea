/*
 * Builds a horizontal form row in code. It holds a label and hint read from the ItemView styleable
 * attributes, a weighted EditText that fills the remaining width, and a right-hand TextView that
 * starts hidden. The right button shows only while a listener is set and the input is enabled.
 * setContentEnable and setOnRightClickListener each recompute that from the other's current state,
 * so they can be called in either order.
 */
package com.raldaro.telematic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldaro.telematic.R;

/**
 * One form row: a label, an input (hint from XML) and, once a right-click listener is set, a
 * "选择" button at the right end.
 */
public class ItemView extends LinearLayout {

    private final EditText etContent;
    private final TextView tvRight;
    private OnRightClickListener onRightClickListener;

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp converted to pixels. It is the row padding and, times seven, the label's minimum
        // width (84 dp), so labels shorter than that keep the inputs aligned across rows.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        TextView tvLabel = new TextView(context);
        tvLabel.setText(a.getString(R.styleable.ItemView_label));
        tvLabel.setTextColor(Color.parseColor("#333333"));
        tvLabel.setMinWidth(padding * 7);
        addView(tvLabel);
        etContent = new EditText(context);
        etContent.setHint(a.getString(R.styleable.ItemView_hint));
        etContent.setTextSize(14);
        etContent.setBackground(null);
        // Width 0 with weight 1 lets the input take all the space left after the label and the
        // right button.
        addView(etContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // The TypedArray is recycled only after both the label and the hint have been read from
        // it.
        a.recycle();
        tvRight = new TextView(context);
        tvRight.setText("选择");
        tvRight.setTextColor(Color.parseColor("#0BBAEF"));
        tvRight.setVisibility(GONE);
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up when the click happens, so setting or clearing it
                // later needs no rebinding.
                if (onRightClickListener != null) {
                    onRightClickListener.rightClick();
                }
            }
        });
        addView(tvRight);
    }

    public String getContent() {
        // Leading and trailing whitespace is trimmed, so a field holding only spaces gives an
        // empty string.
        return etContent.getText().toString().trim();
    }

    public void setContent(String content) {
        etContent.setText(content);
    }

    /**
     * A disabled row also hides its right button, so a read-only row cannot be changed.
     */
    public void setContentEnable(boolean enable) {
        etContent.setEnabled(enable);
        tvRight.setVisibility(enable && onRightClickListener != null ? VISIBLE : GONE);
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        this.onRightClickListener = listener;
        tvRight.setVisibility(listener != null && etContent.isEnabled() ? VISIBLE : GONE);
    }

    public interface OnRightClickListener {
        void rightClick();
    }
}
