/*
 * Drives a verification-code button through a countdown: each tick disables the TextView and shows
 * the whole seconds left, and the finish restores the send label and enables it again. It runs
 * only once CountDownTimer's start() is called.
 */
package com.raldaro.telematic.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时：计时中显示 "Ns" 且不可点击，结束后恢复 "发送验证码"
 */
public class TimeCountUtil extends CountDownTimer {

    private final TextView mTextView;

    public TimeCountUtil(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Integer division truncates, so 59999 ms left shows as 59s.
        mTextView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setText("发送验证码");
        mTextView.setEnabled(true);
    }
}
