/*
 * A plain Dialog that shows a progress layout with optional text. It closes on Back only when
 * built as cancelable, and never on an outside touch. The shorter constructors default to no text
 * and not cancelable.
 */
package com.raldaro.telematic.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.raldaro.telematic.R;

public class ProgressDialog extends Dialog {

    private boolean cancelable;
    private TextView mTvDesc;

    public ProgressDialog(Context context) {
       this(context,null);
    }

    public ProgressDialog(Context context, String desc) {
       this(context,desc,false);
    }

    public ProgressDialog(Context context, String desc, boolean cancelable) {
        super(context);
        this.cancelable = cancelable;
        // Requested in the constructor, before setContentView below, as requestFeature requires.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        // Inflated without a parent because setContentView attaches the view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        mTvDesc = view.findViewById(R.id.dialog_progress_tv_desc);
        setDesc(desc);
        setContentView(view);
    }

    /**
     * 设置描述文字
     */
    public void setDesc(String desc){
        // For null or empty text the view is set to GONE, so it takes up no space.
        mTvDesc.setText(desc);
        if (!TextUtils.isEmpty(desc)){
            mTvDesc.setText(desc);
            mTvDesc.setVisibility(View.VISIBLE);
        }else {
            mTvDesc.setVisibility(View.GONE);
        }
    }

    /**
     * 获取当前文字描述
     */
    public String getDesc(){
        // Returns "" after a null or empty desc was set, because setText(null) leaves the view
        // empty.
        return mTvDesc.getText().toString();
    }

    /**
     * dialog是否可以取消
     */
    public boolean cancelable(){
        // Reports the flag given at construction; a later setCancelable call does not change it.
        return cancelable;
    }
}
