/*
 * Shows a vehicle movement alarm in a dialog that Back and outside touches cannot cancel. The
 * caller stores a Serializable ResAlarm under ALARM_DETAIL. onStart reads it after onCreateView
 * has bound the views, then shows the warning date and a message built around the address. Confirm
 * is the only exit: it forwards the argument bundle to OnBtnClickListener.onConfirm and then
 * dismisses the dialog.
 */
package com.raldaro.telematic.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.raldaro.telematic.R;
import com.raldaro.telematic.model.res.ResAlarm;
import com.qmuiteam.qmui.layout.QMUIButton;

public class MoveAlarmDialog extends DialogFragment {

    public static final String ALARM_DETAIL = "alarmDetail";

    private QMUIButton dialogConfirm;
    private AppCompatTextView dialogTitle;
    private AppCompatTextView dialogTime;
    private AppCompatTextView dialogContent;


    /**
     * Optional; when unset, confirm only dismisses.
     */
    private OnBtnClickListener mListener;


    public MoveAlarmDialog() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
        // Both cancel paths are off, so confirm is the single way to close the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.move_alarm_dialog, container,
                false);
        dialogTitle = view.findViewById(R.id.dialog_title);
        dialogTime = view.findViewById(R.id.dialog_time);
        dialogContent = view.findViewById(R.id.dialog_content);
        dialogConfirm = view.findViewById(R.id.dialog_confirm);

        BtnClickListener btnClickListener = new BtnClickListener();
        dialogConfirm.setOnClickListener(btnClickListener);


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();

        if (bundle == null) {
            return;
        }
        // A missing key gives null, and the fields keep the layout's text.
        ResAlarm alarm = (ResAlarm) bundle.getSerializable(ALARM_DETAIL);

        if (alarm != null) {
            dialogTime.setText(alarm.getWarnDate());
            // The address fills the %s slot; String.format writes a null address as the text
            // "null".
            String content = String.format("当前车辆于%s地点发生了风险移动",alarm.getFormattedAddress());
            dialogContent.setText(content);
        }
    }




    private class BtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Disabled at once so repeated taps cannot call onConfirm more than once.
            view.setEnabled(false);

            if (R.id.dialog_confirm == view.getId()) {
                if (mListener!=null){
                    // Receives the same bundle that holds ALARM_DETAIL, so the caller can read the
                    // alarm back.
                    mListener.onConfirm(getArguments());
                }
            }
            dismiss();
        }
    }


    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.mListener = listener;
    }

    public interface OnBtnClickListener {
        /**
         * 点击确定后的回调函数
         */
        void onConfirm(Bundle b);
    }
}
