/*
 * Shows a geofence alarm in a dialog that Back and outside touches cannot cancel. The caller puts
 * a Serializable ResLocation in the arguments under ALARM_DETAIL. onStart fills the time and
 * message from it after onCreateView has bound the views. Both buttons dismiss the dialog, but
 * only the detail button forwards the argument bundle to OnBtnClickListener.onDetail.
 */
package com.raldaro.telematic.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.raldaro.telematic.R;
import com.raldaro.telematic.model.res.ResLocation;
import com.qmuiteam.qmui.layout.QMUIButton;

public class FenceAlarmDialog extends DialogFragment {

    public static final String ALARM_DETAIL = "alarmDetail";

    private QMUIButton dialogConfirm;
    private QMUIButton fence_detail;
    /**
     * Bound here but never written, so the title comes from the layout.
     */
    private AppCompatTextView dialogTitle;
    private AppCompatTextView dialogTime;
    private AppCompatTextView dialogContent;

    /**
     * Optional; without it, both buttons only dismiss.
     */
    private OnBtnClickListener mListener;


    public FenceAlarmDialog() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before content is attached after onCreateView returns; requestFeature throws
        // once content exists.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
        // Both cancel paths are off, so only the two buttons can close the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.fence_alarm_dialog, container,
                false);
        dialogTitle = view.findViewById(R.id.dialog_title);
        dialogTime = view.findViewById(R.id.dialog_time);
        dialogContent = view.findViewById(R.id.dialog_content);
        dialogConfirm = view.findViewById(R.id.dialog_confirm);
        fence_detail = view.findViewById(R.id.fence_detail);

        BtnClickListener btnClickListener = new BtnClickListener();
        dialogConfirm.setOnClickListener(btnClickListener);
        fence_detail.setOnClickListener(btnClickListener);


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Bundle bundle = getArguments();

        if (bundle == null) {
            return;
        }
        // Null when the key is absent, which leaves the layout's text in place.
        ResLocation alarm = (ResLocation) bundle.getSerializable(ALARM_DETAIL);

        if (alarm != null) {
            dialogTime.setText(alarm.getCurrentTime());
            // With no place name a fixed message is shown; otherwise the name fills the %s slot of
            // the message.
            if(TextUtils.isEmpty(alarm.getPositionName())){
                dialogContent.setText("当前车辆超出了规定范围");
            }else {
                String content = String.format("当前车辆于%s地点超出了规定范围",alarm.getPositionName());
                dialogContent.setText(content);
            }
        }
    }




    private class BtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Disabled at once so a quick second tap cannot call onDetail twice.
            view.setEnabled(false);

            // Confirm shares this listener but only closes the dialog, with no callback.
            if (R.id.fence_detail == view.getId()) {
                if (mListener!=null){
                    mListener.onDetail(getArguments());
                }
            }
            dismiss();
        }
    }


    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Callback for the detail button; it receives the dialog's own argument bundle.
     */
    public interface OnBtnClickListener {
        void onDetail(Bundle b);
    }
}
