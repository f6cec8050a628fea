/*
 * Shows fixed rule text from its layout in a dialog that Back and outside touches cannot cancel.
 * It closes when the confirm button is pressed. Nothing from the arguments is displayed. On
 * confirm, the whole bundle goes to OnBtnClickListener.onConfirm before the dialog is dismissed.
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
import com.qmuiteam.qmui.layout.QMUIButton;

public class IntegralRuleDialog extends DialogFragment {

    public static final String ALARM_DETAIL = "alarmDetail";

    private QMUIButton dialogConfirm;
    /**
     * The title and content views are bound but never written, so they show the text set in the
     * layout.
     */
    private AppCompatTextView dialogTitle;
    private AppCompatTextView dialogContent;


    /**
     * Optional; without it, the confirm button only dismisses.
     */
    private OnBtnClickListener mListener;


    public IntegralRuleDialog() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
        // With cancelling off, the confirm button is the single way to close the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.integral_rule_alarm_dialog, container,
                false);
        dialogTitle = view.findViewById(R.id.dialog_title);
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

        }

    }




    private class BtnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Disabled first so a second tap cannot trigger onConfirm again during dismissal.
            view.setEnabled(false);

            if (R.id.dialog_confirm == view.getId()) {
                if (mListener!=null){
                    // getArguments returns null if the dialog was shown without arguments, so the
                    // listener must accept a null bundle.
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
