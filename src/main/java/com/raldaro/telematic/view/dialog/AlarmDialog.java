/*
 * A DialogFragment offering three alarm choices. One shared click listener maps the tapped view's
 * id to openAlarm, closeAlarm or noTipAlarm, passing the fragment's arguments, and then dismisses.
 * The callback is optional: without one, every button just closes the dialog. The dialog stays
 * cancelable, so back or an outside tap closes it without calling any callback method.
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
import androidx.fragment.app.DialogFragment;

import com.raldaro.telematic.R;

/**
 * 骑行结束后提示开启移动报警: 开启、暂不开启、不再提示, 点击任一项后关闭
 */
public class AlarmDialog extends DialogFragment {

    private OnConfirmCallback mCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // An empty ColorDrawable is transparent, so it replaces the window's default background
        // and only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
        View view = inflater.inflate(R.layout.alarm_dialog, container, false);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    if (v.getId() == R.id.dialog_open_alarm) {
                        mCallback.openAlarm(getArguments());
                    } else if (v.getId() == R.id.dialog_close_alarm) {
                        mCallback.closeAlarm(getArguments());
                    } else {
                        mCallback.noTipAlarm(getArguments());
                    }
                }
                // Dismissal runs after the callback and happens whether or not a callback is set.
                dismiss();
            }
        };
        view.findViewById(R.id.dialog_open_alarm).setOnClickListener(listener);
        view.findViewById(R.id.dialog_close_alarm).setOnClickListener(listener);
        view.findViewById(R.id.dialog_no_tip).setOnClickListener(listener);
        return view;
    }

    public void setOnConfirmCallback(OnConfirmCallback callback) {
        this.mCallback = callback;
    }

    public interface OnConfirmCallback {
        void openAlarm(Bundle bundle);

        void closeAlarm(Bundle bundle);

        void noTipAlarm(Bundle bundle);
    }
}
