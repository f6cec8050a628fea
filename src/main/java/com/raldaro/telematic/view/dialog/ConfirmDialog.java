/*
 * Shows a title-less confirm dialog whose title, optional content and button labels come from the
 * fragment arguments. Either button closes it and then hands the same arguments bundle to the
 * OnConfirmCallback, so the caller can tell which request was answered.
 */
package com.raldaro.telematic.view.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.raldaro.telematic.R;

/**
 * 确认弹窗，参数 title、content、confirm_text、cancel_text
 */
public class ConfirmDialog extends DialogFragment {

    public interface OnConfirmCallback {
        void onConfirm(Bundle args);

        void onCancel(Bundle args);
    }

    private OnConfirmCallback onConfirmCallback;

    public void setOnConfirmCallback(OnConfirmCallback onConfirmCallback) {
        this.onConfirmCallback = onConfirmCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        // Missing arguments are replaced by an empty Bundle. Every getString below then returns
        // null, and the labels are left empty instead of failing.
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        TextView tvTitle = view.findViewById(R.id.tv_confirm_title);
        TextView tvContent = view.findViewById(R.id.tv_confirm_content);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm_ok);
        TextView tvCancel = view.findViewById(R.id.tv_confirm_cancel);
        tvTitle.setText(args.getString("title"));
        String content = args.getString("content");
        tvContent.setText(content);
        // Null or "" content hides the body with GONE, so a title-only dialog keeps no empty space
        // for it.
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        tvConfirm.setText(args.getString("confirm_text"));
        tvCancel.setText(args.getString("cancel_text"));
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it closes even when no callback is set.
                dismiss();
                if (onConfirmCallback != null) {
                    onConfirmCallback.onConfirm(args);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onConfirmCallback != null) {
                    onConfirmCallback.onCancel(args);
                }
            }
        });
        return view;
    }
}
