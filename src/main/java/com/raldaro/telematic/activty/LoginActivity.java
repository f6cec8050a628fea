/*
 * Password login screen that validates phone and password, passes them with the app version and
 * device details to LoginPresenter, and on loginSuccess opens HomeActivity. The other controls
 * lead to password reset, registration, code login, or a login started through WeiXinUtil. The
 * back control reopens HomeActivity on its third tab. Presenter progress calls map to the base
 * class's dialog, and messages map to a short toast.
 */
package com.raldaro.telematic.activty;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.presenter.LoginPresenter;
import com.raldaro.telematic.utils.ActivityFinishUtil;
import com.raldaro.telematic.utils.RegexUtil;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.viewback.LoginView;
import com.raldaro.telematic.weixin.WeiXinUtil;
import com.google.android.material.textfield.TextInputEditText;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import com.qmuiteam.qmui.util.QMUIPackageHelper;

public class LoginActivity extends BaseActivity<LoginView, LoginPresenter> implements LoginView, View.OnClickListener {

    private TextInputEditText mEtLoginPhone;
    private TextInputEditText mEtLoginPassword;
    private AppCompatImageView mIvWeixinLogin;
    private TextView mTvForget;
    private QMUIButton mQmllLogin;
    private TextView mTvRegister;
    private TextView tvCodeLogin;
    private TextView tv_back;

    @Override
    protected int layoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEtLoginPhone = findViewById(R.id.et_login_phone);
        mEtLoginPassword = findViewById(R.id.et_login_password);
        mTvForget = findViewById(R.id.tv_forget);
        tvCodeLogin = findViewById(R.id.tv_code_login);
        tvCodeLogin.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
        mIvWeixinLogin = findViewById(R.id.iv_weixin_login);
        mIvWeixinLogin.setOnClickListener(this);
        mQmllLogin = findViewById(R.id.qmll_login);
        mQmllLogin.setOnClickListener(this);
        mTvRegister = findViewById(R.id.tv_register);
        mTvRegister.setOnClickListener(this);
        tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forget:
                openActivity(UpdatePasswordActivity.class, false);
                break;
            case R.id.iv_weixin_login:
                WeiXinUtil.getInstance().regToWx(LoginActivity.this).loginWeiXin();
                break;
            case R.id.qmll_login:
                btnLogin();
                break;
            case R.id.tv_register:
                openActivity(RegisterActivity.class, false);
                break;
            case R.id.tv_code_login:
                openActivity(LoginByCodeActivity.class, false);
                break;
            case R.id.tv_back:
                // The bundle selects HomeActivity.THIRD as the tab to show.
                // ActivityFinishUtil.finishAllActivity runs before HomeActivity is opened with
                // that bundle.
                Bundle bundle = new Bundle();
                bundle.putInt(HomeActivity.CURRENT_TAB, HomeActivity.THIRD);
                ActivityFinishUtil.finishAllActivity();
                openActivity(HomeActivity.class, bundle, true);
                break;
            default:
                break;
        }
    }

    /**
     * Both inputs are trimmed before validation. A phone or password that fails its RegexUtil
     * check returns without sending any request.
     */
    private void btnLogin() {
        ifPresenterAttached(new ExecutePresenter<LoginPresenter>() {
            @Override
            public void run(LoginPresenter presenter) {
                String phone = mEtLoginPhone.getText().toString().trim();
                String password = mEtLoginPassword.getText().toString().trim();
                if (!RegexUtil.verifyPhoneNum(phone)) {
                    return;
                }
                if (!RegexUtil.verifyPassword(password)) {
                    return;
                }
                // The arguments follow the same order as the silent login in LoadingActivity: app
                // version, empty string, device UUID, manufacturer, model, password, system
                // version, device type and phone.
                presenter.login(
                        QMUIPackageHelper.getAppVersion(LoginActivity.this),
                        "",
                        QMUIDeviceHelper.getUUID(LoginActivity.this),
                        QMUIDeviceHelper.getDeviceManufacturer(),
                        QMUIDeviceHelper.getDeviceModel(),
                        password,
                        QMUIDeviceHelper.getSystemVersion(),
                        QMUIDeviceHelper.getDeviceType(),
                        phone
                );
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
    public void loginSuccess() {
        // The activity stack is cleared with ActivityFinishUtil first and HomeActivity is opened
        // after it, the same order the back action uses.
        ActivityFinishUtil.finishAllActivity();
        openActivity(HomeActivity.class, true);
    }

    @Override
    public void loginFailed() {

    }

    @Override
    public void showMsg(String msg) {
        // Presenter messages appear as a short toast.
        ToastUtil.showShort(msg);
    }
}
