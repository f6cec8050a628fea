/*
 * A non-cancelable DialogFragment that shows the agreement layout with agree and disagree buttons.
 * Each button dismisses the dialog and then hands the fragment's arguments to the matching
 * listener method. Back and outside taps are blocked, so the dialog closes only through these two
 * buttons.
 */
package com.raldaro.telematic.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.raldaro.telematic.R;

/**
 * 用户协议与隐私政策弹窗：同意继续，不同意退出
 */
public class AgreementDialog extends DialogFragment {

    public interface OnBtnClickListener {
        void onConfirm(Bundle bundle);

        void onCancel(Bundle bundle);
    }

    private OnBtnClickListener onBtnClickListener;

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the window gets its content, which is why
        // this runs first in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Turning off cancelable stops back presses and outside touches from dismissing it, so the
        // user has to choose.
        setCancelable(false);
        View view = inflater.inflate(R.layout.dialog_agreement, container, false);
        view.findViewById(R.id.tv_agreement_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onBtnClickListener != null) {
                    // With no listener set, the buttons only close the dialog.
                    onBtnClickListener.onConfirm(getArguments());
                }
            }
        });
        view.findViewById(R.id.tv_agreement_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onBtnClickListener != null) {
                    onBtnClickListener.onCancel(getArguments());
                }
            }
        });
        return view;
    }
}
