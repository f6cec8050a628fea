/*
 * Shows a title-less dialog with a pairing-password field and confirm and cancel buttons whose
 * labels come from the fragment arguments, and reports the outcome through an OnConfirmCallback
 * set by the caller. Confirm closes the dialog only when the trimmed input is exactly 6
 * characters; cancel always closes it.
 */
package com.raldaro.telematic.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.raldaro.telematic.R;
import com.raldaro.telematic.utils.ToastUtil;

/**
 * 蓝牙配对密码输入框: 参数 title、confirm_text、cancel_text; 密码须为 6 位
 */
public class BlueToothDialog extends DialogFragment {

    /**
     * Optional listener. Both buttons check it for null, so the dialog still closes when none is
     * set.
     */
    private OnConfirmCallback mCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Asking for no title must happen before the dialog's content is set, which is why it is
        // done here before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable made with no argument has color 0, so the window's own background is
        // transparent and only the layout's background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
        View view = inflater.inflate(R.layout.bluetooth_dialog, container, false);
        TextView title = view.findViewById(R.id.dialog_title);
        TextView confirm = view.findViewById(R.id.dialog_confirm);
        TextView cancel = view.findViewById(R.id.dialog_cancel);
        final EditText etPwd = view.findViewById(R.id.et_bluetooth_password);
        Bundle bundle = getArguments();
        title.setText(bundle.getString("title"));
        confirm.setText(bundle.getString("confirm_text"));
        cancel.setText(bundle.getString("cancel_text"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = etPwd.getText().toString().trim();
                // Length is counted after trim, so "12345 " counts as 5 characters and is refused;
                // the dialog stays open and the callback is not called.
                if (pwd.length() != 6) {
                    ToastUtil.showShort("请输入6位配对密码");
                    return;
                }
                dismiss();
                if (mCallback != null) {
                    mCallback.onConfirm(pwd);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null) {
                    // Cancel hands back the original arguments bundle rather than any typed input,
                    // so the caller can tell which request was declined.
                    mCallback.onCancel(getArguments());
                }
            }
        });
        return view;
    }

    public void setOnConfirmCallback(OnConfirmCallback callback) {
        this.mCallback = callback;
    }

    public interface OnConfirmCallback {
        void onConfirm(String pwd);

        void onCancel(Bundle bundle);
    }
}
