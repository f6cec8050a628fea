/*
 * Drives a phone sign-up screen: initView binds the widgets and sets this activity as their click
 * listener, initData restores a running code countdown and the saved agreement choice, and onClick
 * routes taps to the back, agreement, code-request and register actions. Requesting a code and
 * registering both check the trimmed fields here, then pass app and device details to
 * RegisterPresenter, which answers through the RegisterView callbacks below. A countdown label
 * still on the code button is stored in ResCountTime by onDestroy and read back by initData, so
 * reopening the screen restarts the countdown from the stored seconds. The agreement tick is kept
 * through SPUtil under the key "agreeService".
 */
package com.raldaro.telematic.activty;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.model.res.ResCountTime;
import com.raldaro.telematic.presenter.RegisterPresenter;
import com.raldaro.telematic.utils.RegexUtil;
import com.raldaro.telematic.utils.SPUtil;
import com.raldaro.telematic.utils.SpanUtil;
import com.raldaro.telematic.utils.TimeCountUtil;
import com.raldaro.telematic.utils.ToastUtil;
import com.raldaro.telematic.viewback.RegisterView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import com.qmuiteam.qmui.util.QMUIPackageHelper;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

/**
 * Serves both as the view the presenter calls back and as the one click listener for every
 * tappable widget.
 */
public class RegisterActivity extends BaseActivity<RegisterView, RegisterPresenter> implements RegisterView, View.OnClickListener {

    /**
     * The extra key that initData reads the union id from.
     */
    public static final String UNIONID = "unionId";
    private AppCompatImageView mIvRegisterBack;
    private TextInputEditText mEtRegisterPhone;
    private TextInputEditText mEtRegisterVerify;
    private QMUIAlphaTextView mTvRegisterCode;
    private TextInputEditText mEtRegisterPassword;
    private QMUIButton mQmllRegister;
    private AppCompatImageView mIvRegisterAgree;
    private QMUISpanTouchFixTextView mTvRegisterAgreement;
    private TextInputLayout mLlRegisterPhone;
    private TextInputLayout mLlRegisterVerify;
    private TextInputLayout mLlRegisterPassword;
    /**
     * Read from the launching intent in initData; getStringExtra gives null when the extra is
     * absent, and the value goes unchanged as the last register argument.
     */
    private String unionId;


    @Override
    protected void initView(Bundle savedInstanceState) {

        // Each clickable widget shares this activity as listener and onClick tells them apart by
        // view id, so a new button needs both a setOnClickListener here and a case there.
        mIvRegisterBack = findViewById(R.id.iv_register_back);
        mIvRegisterBack.setOnClickListener(this);
        mEtRegisterPhone = findViewById(R.id.et_register_phone);
        mLlRegisterPhone = findViewById(R.id.ll_register_phone);
        mEtRegisterVerify = findViewById(R.id.et_register_verify);
        mLlRegisterVerify = findViewById(R.id.ll_register_verify);
        mTvRegisterCode = findViewById(R.id.tv_register_code);
        mTvRegisterCode.setOnClickListener(this);
        mEtRegisterPassword = findViewById(R.id.et_register_password);
        mLlRegisterPassword = findViewById(R.id.ll_register_password);
        mQmllRegister = findViewById(R.id.qmll_register);
        mQmllRegister.setOnClickListener(this);
        mIvRegisterAgree = findViewById(R.id.iv_register_agree);
        mIvRegisterAgree.setOnClickListener(this);
        mTvRegisterAgreement = findViewById(R.id.tv_register_agreement);

        // Must run after the findViewById calls because it reads the agreement view's text as set
        // by the layout.
        initTvAgreement();
    }

    private void initTvAgreement() {
        mTvRegisterAgreement.setMovementMethodDefault();
        mTvRegisterAgreement.setNeedForceEventToParent(true);
        // The agreement text needs at least seven characters, or substring(7) below throws
        // StringIndexOutOfBoundsException.
        String source = mTvRegisterAgreement.getText().toString();
        // the clickable link covers the text after the first 7 characters
        SpannableString spannable = SpanUtil.generateSp(mTvRegisterAgreement,
                source, source.substring(7), new SpanUtil.SpanLickCallBack() {
                    @Override
                    public void call() {
                        Bundle bundle = new Bundle();
                        bundle.putString(WebActivity.URL, "http://agreement.example:82/app/yhxy.html");
                        bundle.putString(WebActivity.TITLE, "用户协议");
                        // Opens the agreement page in WebActivity, passing address and title under
                        // the bundle keys WebActivity defines.
                        openActivity(WebActivity.class, bundle, false);
                    }
                });
        // Replaces the plain layout text with the version that carries the clickable span.
        mTvRegisterAgreement.setText(spannable);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Holds the button label onDestroy last saved, e.g. "42s"; an empty value or the idle
        // label means no countdown is restored.
        String time = ResCountTime.getInstance().getRegisterCodeTime();
        if (!TextUtils.isEmpty(time) && !TextUtils.equals(time, "发送验证码")) {
            // Strips the unit so "42s" becomes 42, then 42 * 1000 = 42000 ms with a 1000 ms tick;
            // any label that is not digits plus "s" makes Integer.valueOf throw
            // NumberFormatException.
            int seconds = Integer.valueOf(time.replace("s", ""));
            new TimeCountUtil(mTvRegisterCode, seconds * 1000, 1000).start();
        }

        // Defaults to unchecked when nothing was saved; the cast needs SPUtil to return a Boolean
        // for this key.
        boolean isSelected = (boolean) SPUtil.getData("agreeService", false);
        initSelected(isSelected);
        unionId = getIntent().getStringExtra(UNIONID);
    }


    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_register;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_register_agree:
                // initSelected flips the view's selected flag first, so the v.isSelected() saved
                // on the next line is already the new state; swapping the two lines would store
                // the old one.
                initSelected(!v.isSelected());
                SPUtil.saveData("agreeService", v.isSelected());
                break;
            case R.id.iv_register_back:
                finish();
                break;
            case R.id.qmll_register:
                btnRegister();
                break;
            case R.id.tv_register_code:
                btnRequestCode();
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the background image and the selected flag in step; btnRegister reads the flag, not
     * the image, to decide whether the user agreed.
     */
    private void initSelected(boolean isSelected) {
        if (isSelected) {
            mIvRegisterAgree.setBackgroundResource(R.mipmap.selected);
            mIvRegisterAgree.setSelected(true);
        } else {
            mIvRegisterAgree.setBackgroundResource(R.mipmap.unselected);
            mIvRegisterAgree.setSelected(false);
        }
    }

    private void btnRequestCode() {
        ifPresenterAttached(new ExecutePresenter<RegisterPresenter>() {
            @Override
            public void run(RegisterPresenter presenter) {
                String phone = mEtRegisterPhone.getText().toString().trim();
                // An invalid number ends the tap here and no code is requested.
                if (!RegexUtil.verifyPhoneNum(phone)) {
                    return;
                }
                // The countdown is not started here but in codeSuccess, so a send that never
                // succeeds leaves the button as it was.
                presenter.sendRegisterCode(QMUIPackageHelper.getAppVersion(RegisterActivity.this),
                        "",
                        phone);
            }
        });
    }

    private void btnRegister() {
        ifPresenterAttached(new ExecutePresenter<RegisterPresenter>() {
            @Override
            public void run(RegisterPresenter presenter) {
                String phone = mEtRegisterPhone.getText().toString().trim();
                String verify = mEtRegisterVerify.getText().toString().trim();
                String password = mEtRegisterPassword.getText().toString().trim();
                // Checks run phone, code, password, then agreement; the first failure stops the
                // request, and only the agreement check shows its own toast here.
                if (!RegexUtil.verifyPhoneNum(phone)) {
                    return;
                }
                if (!RegexUtil.verifyCode(verify)) {
                    return;
                }
                if (!RegexUtil.verifyPassword(password)) {
                    return;
                }
                if (!mIvRegisterAgree.isSelected()) {
                    ToastUtil.showShort("请阅读并勾选《示例用户协议》");
                    return;
                }
                // Arguments are positional and must match RegisterPresenter.register; device
                // details come from QMUIDeviceHelper and unionId may be null.
                presenter.register(
                        QMUIPackageHelper.getAppVersion(RegisterActivity.this),
                        "",
                        QMUIDeviceHelper.getUUID(RegisterActivity.this),
                        QMUIDeviceHelper.getDeviceManufacturer(),
                        QMUIDeviceHelper.getDeviceModel(),
                        password,
                        QMUIDeviceHelper.getSystemVersion(),
                        QMUIDeviceHelper.getDeviceType(),
                        phone,
                        verify,
                        unionId
                );
            }
        });
    }


    @Override
    public void showMsg(String msg) {
        ToastUtil.showShort(msg);
    }

    @Override
    public void showPrb() {
        // Maps the view's progress callbacks onto the base activity's dialog.
        dialogShow();
    }

    @Override
    public void hidePrb() {
        dialogDismiss();
    }

    @Override
    public void codeSuccess() {
        // Starts a fresh 60 * 1000 = 60000 ms countdown with 1000 ms ticks on the code button; the
        // label it leaves is what onDestroy saves.
        new TimeCountUtil(mTvRegisterCode, 60 * 1000, 1000).start();
    }

    @Override
    public void codeFailed() {

    }

    @Override
    public void registerSuccess() {
        // Moves on to BindActivity once registration succeeds.
        openActivity(BindActivity.class, true);
    }

    @Override
    public void registerFailed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The button text is only written back while the countdown runs, so initData can resume it.
        String text = mTvRegisterCode.getText().toString();
        if (!TextUtils.equals(text, "发送验证码")) {
            ResCountTime.getInstance().setRegisterCodeTime(text);
        }
    }
}
