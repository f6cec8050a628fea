/*
 * SMS-code login screen that requests a code for a validated phone number, then logs in with phone
 * and code through CodeLoginPresenter and opens HomeActivity on success. The code button runs a
 * TimeCountUtil countdown. onDestroy stores the button text in the ResCountTime singleton, and
 * initData parses it back, so reopening the screen resumes the countdown from the saved number of
 * seconds. The phone field is prefilled from the saved account.
 */
package com.raldaro.telematic.activty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.model.res.ResCountTime;
import com.raldaro.telematic.presenter.CodeLoginPresenter;
import com.raldaro.telematic.utils.RegexUtil;
import com.raldaro.telematic.utils.SPUtil;
import com.raldaro.telematic.utils.TimeCountUtil;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.viewback.CodeLoginView;
import com.google.android.material.textfield.TextInputEditText;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import com.qmuiteam.qmui.util.QMUIPackageHelper;

public class LoginByCodeActivity extends BaseActivity<CodeLoginView, CodeLoginPresenter> implements CodeLoginView, View.OnClickListener {
    private TextInputEditText mEtCodeLoginPhone;
    private QMUIButton mQmllCodeLogin;
    private TextView mTvRegister;
    private TextView tvPwdLogin;
    private TextInputEditText etCodeLoginVerify;
    private QMUIAlphaTextView tvLoginCode;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEtCodeLoginPhone = findViewById(R.id.et_code_login_phone);
        mQmllCodeLogin = findViewById(R.id.qmll_code_login);
        mQmllCodeLogin.setOnClickListener(this);
        mTvRegister = findViewById(R.id.tv_register);
        mTvRegister.setOnClickListener(this);
        tvPwdLogin = findViewById(R.id.tv_pwd_login);
        tvPwdLogin.setOnClickListener(this);
        etCodeLoginVerify = findViewById(R.id.et_code_login_verify);
        tvLoginCode = findViewById(R.id.tv_login_code);
        tvLoginCode.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //获取倒计时
        String loginCodeTime = ResCountTime.getInstance().getLoginCodeTime();
        // A countdown is restored only when the saved text is neither empty nor the default label.
        // The text must be digits plus 's'; for example, "42s" becomes 42 and a 42000 ms countdown
        // ticking every 1000 ms. Any other text makes Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(loginCodeTime) && !TextUtils.equals(loginCodeTime, "发送验证码")) {
            int time = Integer.valueOf(loginCodeTime.replace("s", ""));
            new TimeCountUtil(tvLoginCode, time * 1000, 1000L).start();
        }
        // Prefills the phone number from the account saved in SPUtil, or leaves the field empty
        // when none is saved.
        mEtCodeLoginPhone.setText((String) SPUtil.getData("account", ""));
    }

    @Override
    protected CodeLoginPresenter createPresenter() {
        return new CodeLoginPresenter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pwd_login:
                openActivity(LoginActivity.class, true);
                break;
            case R.id.tv_register:
                openActivity(RegisterActivity.class, true);
                break;
            case R.id.qmll_code_login:
                btnLogin();
                break;
            case R.id.tv_login_code:
                btnRequestCode();
                break;
        }

    }

    /**
     * Both fields are trimmed, and an invalid phone or code returns without a request. The
     * arguments follow the password login's order, except that there is no password and the code
     * comes last.
     */
    private void btnLogin() {
        ifPresenterAttached(new ExecutePresenter<CodeLoginPresenter>() {
            @Override
            public void run(CodeLoginPresenter presenter) {
                String phone = mEtCodeLoginPhone.getText().toString().trim();
                String code = etCodeLoginVerify.getText().toString().trim();
                if (!RegexUtil.verifyPhoneNum(phone)) {
                    return;
                }
                if (!RegexUtil.verifyCode(code)) {
                    return;
                }
                presenter.loginByPhoneCode(
                        QMUIPackageHelper.getAppVersion(LoginByCodeActivity.this),
                        "",
                        QMUIDeviceHelper.getUUID(LoginByCodeActivity.this),
                        QMUIDeviceHelper.getDeviceManufacturer(),
                        QMUIDeviceHelper.getDeviceModel(),
                        QMUIDeviceHelper.getSystemVersion(),
                        QMUIDeviceHelper.getDeviceType(),
                        phone,
                        code);
            }
        });
    }

    /**
     * Only the phone is validated here. A successful send lands in codeSuccess, which starts the
     * button countdown.
     */
    private void btnRequestCode() {
        ifPresenterAttached(new ExecutePresenter<CodeLoginPresenter>() {
            @Override
            public void run(CodeLoginPresenter presenter) {
                String phone = mEtCodeLoginPhone.getText().toString().trim();
                if (!RegexUtil.verifyPhoneNum(phone)) {
                    return;
                }
                presenter.sendLoginCode(
                        QMUIPackageHelper.getAppVersion(LoginByCodeActivity.this),
                        "",
                        phone);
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
        // Starts a fresh countdown of 60000 ms in 1000 ms steps.
        new TimeCountUtil(tvLoginCode, 60000L, 1000L).start();
    }

    @Override
    public void codeFailed() {

    }

    @Override
    public void LoginSuccess() {
        openActivity(HomeActivity.class, true);
    }

    @Override
    public void LoginFailed() {

    }

    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_login_by_code;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //保存倒计时
        String text = tvLoginCode.getText().toString();
        if (!TextUtils.equals(text, "发送验证码")) {
            ResCountTime.getInstance().setLoginCodeTime(text);
        }
    }
}
