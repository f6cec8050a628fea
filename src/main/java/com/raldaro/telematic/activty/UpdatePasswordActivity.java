/*
 * Resets a password by verification code: an optional phone extra pre-fills and locks the phone
 * field, the code button requests a code for the entered number, and the submit button checks
 * phone, code and two matching new passwords before calling UpdatePasswordPresenter. The presenter
 * answers through the UpdatePasswordView callbacks, which start a 60-second countdown on the code
 * button after a sent code and open LoginActivity after a successful update.
 */
package com.raldaro.telematic.activty;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.raldaro.telematic.R;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.presenter.UpdatePasswordPresenter;
import com.raldaro.telematic.utils.RegexUtil;
import com.raldaro.telematic.utils.TimeCountUtil;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.view.TitleView;
import com.raldaro.telematic.viewback.UpdatePasswordView;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import com.qmuiteam.qmui.util.QMUIPackageHelper;

public class UpdatePasswordActivity extends BaseActivity<UpdatePasswordView, UpdatePasswordPresenter>
        implements View.OnClickListener, UpdatePasswordView {

    private TitleView mTopbar;
    private EditText mEtUpdatePasswordPhone;
    private EditText mEtUpdatePasswordVerify;
    private QMUIAlphaTextView mTvUpdatePasswordRequestCode;
    private EditText mEtUpdatePasswordNewPwd;
    private EditText mEtUpdatePasswordConfirmPwd;
    private QMUIButton mQmBtnUpdatePassword;

    /**
     * Intent extra key that initData reads the phone number from.
     */
    public static final String PHONE = "phone";
    /**
     * Set only from the intent; btnUpdatePassword and requestCode each declare a local phone read
     * from the field, so they never read this one.
     */
    private String phone;


    @Override
    protected void initView(Bundle savedInstanceState) {

        mTopbar = findViewById(R.id.topbar);
        mTopbar.setTitle("找回密码");
        mEtUpdatePasswordPhone = findViewById(R.id.et_update_password_phone);
        mEtUpdatePasswordVerify = findViewById(R.id.et_update_password_verify);
        mTvUpdatePasswordRequestCode = findViewById(R.id.tv_update_password_request_code);
        // Only the code button and the submit button get this listener; onClick switches on their
        // two ids.
        mTvUpdatePasswordRequestCode.setOnClickListener(this);
        mEtUpdatePasswordNewPwd = findViewById(R.id.et_update_password_new_pwd);
        mEtUpdatePasswordConfirmPwd = findViewById(R.id.et_update_password_confirm_pwd);
        mQmBtnUpdatePassword = findViewById(R.id.qmBtn_update_password);
        mQmBtnUpdatePassword.setOnClickListener(this);


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra(PHONE);
            if (!TextUtils.isEmpty(phone)) {
                // A known number is shown disabled in #66000000, black at alpha 0x66 (about 40%),
                // and still feeds the validation below since it is read back from the field.
                mEtUpdatePasswordPhone.setEnabled(false);
                mEtUpdatePasswordPhone.setTextColor(Color.parseColor("#66000000"));
                mEtUpdatePasswordPhone.setText(phone);
            } else {
                // With no number the field stays editable and is drawn in opaque black.
                mEtUpdatePasswordPhone.setEnabled(true);
                mEtUpdatePasswordPhone.setTextColor(Color.parseColor("#000000"));
            }
        }
    }

    @Override
    protected UpdatePasswordPresenter createPresenter() {
        return new UpdatePasswordPresenter();
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_update_password;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qmBtn_update_password:
                btnUpdatePassword();
                break;
            case R.id.tv_update_password_request_code:
                requestCode();
                break;
            default:
                break;
        }
    }

    private void btnUpdatePassword() {
        ifPresenterAttached(new ExecutePresenter<UpdatePasswordPresenter>() {
            @Override
            public void run(UpdatePasswordPresenter presenter) {
                // Reads the field, so a locked pre-filled number and a typed one go through the
                // same checks.
                String phone = mEtUpdatePasswordPhone.getText().toString().trim();
                String code = mEtUpdatePasswordVerify.getText().toString().trim();
                String newPwd = mEtUpdatePasswordNewPwd.getText().toString().trim();
                String newPwdAgain = mEtUpdatePasswordConfirmPwd.getText().toString().trim();
                // Checks run in order: phone, code, new password, then its confirmation. The first
                // failure stops the request.
                if (!RegexUtil.verifyPhoneNum(phone)) {
                    return;
                }
                if (!RegexUtil.verifyCode(code)) {
                    return;
                }
                if (!RegexUtil.verifyPassword(newPwd)) {
                    return;
                }
                // Both values were trimmed above, so spaces around either password do not cause a
                // mismatch.
                if (!TextUtils.equals(newPwd, newPwdAgain)) {
                    showMsg("两次输入的密码不一致");
                    return;
                }

                // Arguments are positional and must match
                // UpdatePasswordPresenter.updatePasswordByCode; here the code comes before the
                // device details, unlike the register call's order.
                presenter.updatePasswordByCode(
                        QMUIPackageHelper.getAppVersion(UpdatePasswordActivity.this),
                        "",
                        code,
                        QMUIDeviceHelper.getUUID(UpdatePasswordActivity.this),
                        QMUIDeviceHelper.getDeviceManufacturer(),
                        QMUIDeviceHelper.getDeviceModel(),
                        newPwd,
                        phone,
                        QMUIDeviceHelper.getSystemVersion(),
                        QMUIDeviceHelper.getDeviceType(),
                        "123456"

                );
            }
        });
    }

    private void requestCode() {
        ifPresenterAttached(new ExecutePresenter<UpdatePasswordPresenter>() {
            @Override
            public void run(UpdatePasswordPresenter presenter) {
                String phone = mEtUpdatePasswordPhone.getText().toString().trim();
                // Only the phone is checked before asking for a code; an invalid number sends
                // nothing.
                if (!RegexUtil.verifyPhoneNum(phone)) {
                    return;
                }
                String appVersion = QMUIPackageHelper.getAppVersion(UpdatePasswordActivity.this);
                String uuid = QMUIDeviceHelper.getUUID(UpdatePasswordActivity.this);
                String deviceManufacturer = QMUIDeviceHelper.getDeviceManufacturer();
                String deviceModel = QMUIDeviceHelper.getDeviceModel();
                String systemVersion = QMUIDeviceHelper.getSystemVersion();
                String deviceType = QMUIDeviceHelper.getDeviceType();

                // The countdown is not started here but in codeSuccess once the presenter reports
                // the code was sent.
                presenter.sendUpdateCode(appVersion, "", phone);
            }
        });
    }

    @Override
    public void showPrb() {
        dialogShow();
    }

    @Override
    public void hidePrb() {
        dialogDismiss();
    }

    @Override
    public void codeSuccess() {
        // Starts a 60 * 1000 = 60000 ms countdown with 1000 ms ticks on the code button.
        new TimeCountUtil(mTvUpdatePasswordRequestCode, 60 * 1000, 1000).start();
    }

    @Override
    public void codeFailed() {

    }

    @Override
    public void updatePasswordSuccess() {
        // Returns to LoginActivity after the password has been changed.
        openActivity(LoginActivity.class, true);
    }

    @Override
    public void updatePasswordFailed() {

    }

    @Override
    public void showMsg(String msg) {
        // Also called directly by btnUpdatePassword for the password mismatch message.
        ToastUtil.showShort(msg);
    }
}
