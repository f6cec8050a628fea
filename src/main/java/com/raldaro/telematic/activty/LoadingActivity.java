/*
 * Splash screen that asks the presenter for splash data, shows a first image, and two seconds
 * later moves to a second stage: an optional animated image plus a skip button that counts down
 * from 3 before opening HomeActivity. Saved credentials start a silent login, and its success
 * jumps straight to HomeActivity. A first run or a newer version code shows the agreement dialog
 * before the timed sequence starts. One Handler drives every timed step, and destroyThread clears
 * its queue and nulls it; each scheduling site checks for null, so once any path leaves the screen
 * no queued message can navigate again.
 */
package com.raldaro.telematic.activty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.raldaro.telematic.R;
import com.raldaro.telematic.base.BaseActivity;
import com.raldaro.telematic.db.VehicleInfoTable;
import com.raldaro.telematic.http.GlideClient;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResLoading;
import com.raldaro.telematic.presenter.LoadingPresenter;
import com.raldaro.telematic.presenter.LoginPresenter;
import com.raldaro.telematic.utils.SPUtil;
import com.raldaro.telematic.utils.ThreadManger;
import com.raldaro.telematic.view.dialog.AgreementDialog;
import com.raldaro.telematic.viewback.LoadingView;
import com.raldaro.telematic.viewback.LoginView;
import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import com.qmuiteam.qmui.util.QMUIPackageHelper;

import java.util.List;

import org.litepal.LitePal;

public class LoadingActivity extends BaseActivity<LoadingView, LoadingPresenter> implements View.OnClickListener, LoadingView {
    private QMUIButton mQmBtnLoading;
    private ImageView mIvLoading;
    private AgreementDialog agreementDialog;
    /**
     * Splash payload from appHomePageSuccess. It stays null until that call and may stay null
     * after it, which is why the agreement dialog's confirm path checks it before starting the
     * timed sequence.
     */
    private ResLoading resLoading;
    /**
     * Message codes: 10 starts the second stage, and any other value is the number of skip seconds
     * left. Trace: 10 schedules 3; 3, 2, 1 and 0 each show "n 跳过" and schedule n-1 one second
     * later; -1 opens HomeActivity and destroys the handler, so the trailing send is skipped by
     * the null check.
     */
    private Handler mLoadingHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                int stemp = msg.what;
                if (stemp == 10) {
                    // Only a second image whose type is not one of isImage's static formats goes
                    // through the GIF loader; for a static type nothing is loaded, so the view
                    // keeps what it already shows.
                    if (!isImage(resLoading.getSecondImgType())) {
                        GlideClient.loadGif(LoadingActivity.this, resLoading.getSecondImgUrl(), mIvLoading,
                                -1, -1, true, true, -1, false,
                                ImageView.ScaleType.CENTER_CROP);
                    }
                    if (mLoadingHandler != null) {
                        mLoadingHandler.sendEmptyMessageDelayed(3, 1000);
                    }
                    // The skip button is revealed at the moment the countdown begins.
                    mQmBtnLoading.setVisibility(View.VISIBLE);
                } else {
                    //倒计时
                    if (stemp >= 0) {
                        mQmBtnLoading.setText(String.format("%d%s", stemp, " 跳过"));
                    } else {
                        //跳转界面
                        openActivity(HomeActivity.class, true);
                        destroyThread();
                    }
                    stemp--;
                    if (mLoadingHandler != null) {
                        mLoadingHandler.sendEmptyMessageDelayed(stemp, 1000);
                    }
                }
            }
            // Returning false lets Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    });

    @Override
    protected void initView(Bundle savedInstanceState) {
        mIvLoading = findViewById(R.id.iv_loading);
        mQmBtnLoading = findViewById(R.id.qmBtn_loading);
        mQmBtnLoading.setOnClickListener(this);
    }

    @Override
    public void showMsg(String msg) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qmBtn_loading:
                // Skip goes to HomeActivity when an account is saved and to LoginActivity
                // otherwise. destroyThread runs afterwards so that a pending countdown message
                // cannot open HomeActivity a second time.
                if (!TextUtils.isEmpty((String) SPUtil.getData("account", ""))) {
                    openActivity(HomeActivity.class, true);
                } else {
                    openActivity(LoginActivity.class, true);
                }
                destroyThread();
                break;
        }
    }

    /**
     * Sends a login request built from the stored credentials and device details, using a
     * throwaway LoginPresenter. Its view has loginSuccess as the only non-empty callback, so a
     * failed login is ignored and the splash timing simply continues.
     */
    private void handLogin() {
        final String phone = (String) SPUtil.getData("account", "");
        final String password = (String) SPUtil.getData("password", "");
        final String versionNumber = QMUIPackageHelper.getAppVersion(this);
        final String did = QMUIDeviceHelper.getUUID(this);
        final String phoneBrand = QMUIDeviceHelper.getDeviceManufacturer();
        final String phoneModel = QMUIDeviceHelper.getDeviceModel();
        final String phoneSystemVersion = QMUIDeviceHelper.getSystemVersion();
        final String deviceType = QMUIDeviceHelper.getDeviceType();
        LoginPresenter loginPresenter = new LoginPresenter();
        loginPresenter.onAttachView(new LoginView() {
            @Override
            public void showMsg(String msg) {

            }

            @Override
            public void showPrb() {

            }

            @Override
            public void hidePrb() {

            }

            @Override
            public void loginSuccess() {
                // Because of the null check, a success that arrives after the handler was
                // destroyed (the user skipped or the countdown ended) does not open HomeActivity
                // again.
                if (mLoadingHandler != null) {
                    openActivity(HomeActivity.class, true);
                    destroyThread();
                }
            }

            @Override
            public void loginFailed() {

            }
        });

        loginPresenter.login(
                versionNumber,
                "",
                did,
                phoneBrand,
                phoneModel,
                password,
                phoneSystemVersion,
                deviceType,
                phone);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Requests the splash data; the result arrives in appHomePageSuccess or appHomePageFailed.
        ifPresenterAttached(new ExecutePresenter<LoadingPresenter>() {
            @Override
            public void run(LoadingPresenter presenter) {
                presenter.appHomePage(false);
            }
        });
    }

    /**
     * Auto-login runs only when both account and password are stored, but the two-second timer
     * starts either way. Whichever comes first, a login success or the end of the countdown, opens
     * HomeActivity.
     */
    private void sendHand() {
        //有保存的账号和密码时自动登录
        if (!TextUtils.isEmpty((String) SPUtil.getData("account", "")) && !TextUtils.isEmpty((String) SPUtil.getData("password", ""))) {
            handLogin();
        }
        if (mLoadingHandler != null) {
            mLoadingHandler.sendEmptyMessageDelayed(10, 2000);
        }
    }

    @Override
    protected LoadingPresenter createPresenter() {
        return new LoadingPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyThread();
    }

    /**
     * Safe to call repeatedly: a second call finds the field null and does nothing. Removing with
     * a null token drops every pending message, and nulling the field turns off every later send.
     */
    public void destroyThread() {
        if (mLoadingHandler != null) {
            mLoadingHandler.removeCallbacksAndMessages(null);
            mLoadingHandler = null;
        }
    }

    public void showAgreementDialog() {
        // Dismisses any earlier instance so that repeated calls never stack two dialogs.
        if (agreementDialog != null) {
            agreementDialog.dismiss();
        }
        agreementDialog = new AgreementDialog();
        agreementDialog.setOnBtnClickListener(new AgreementDialog.OnBtnClickListener() {
            @Override
            public void onConfirm(Bundle bundle) {
                //app没有第一次进
                boolean isNotFirstInto = (Boolean) SPUtil.getData("notFirst", false);
                // isNewApp is read before the version code is saved below; doing it in the other
                // order would make the check always false here.
                if (isNewApp()) {
                    if (resLoading != null) {
                        sendHand();
                    } else {
                        LoadingActivity.this.openActivity(HomeActivity.class, true);
                    }
                }
                // Both values are persisted on confirm: notFirst serves the null-payload path in
                // appHomePageSuccess, and the stored version makes isNewApp false on later
                // launches with the same version code.
                SPUtil.saveData("notFirst", true);
                SPUtil.saveData("version", QMUIPackageHelper.getVersionCode(LoadingActivity.this));
            }

            @Override
            public void onCancel(Bundle bundle) {
                // Declining stops any pending timers and closes the splash.
                destroyThread();
                finish();
            }
        });
        agreementDialog.show(getSupportFragmentManager(), "agreementDialog");
    }

    @Override
    public void appHomePageSuccess(ResLoading loading, boolean isUpdate) {
        this.resLoading = loading;
        if (resLoading != null) {
            // The first image is loaded only for static types, using the bundled loading image as
            // both placeholder and error image.
            if (isImage(loading.getFirstImgType())) {
                GlideClient.loadImg(LoadingActivity.this, loading.getFirstImgUrl(), mIvLoading, R.mipmap.loading, R.mipmap.loading,
                        true, true, -1, false, ImageView.ScaleType.CENTER_CROP);
            }
            boolean isNotFirstInto = (Boolean) SPUtil.getData("notFirst", false);
            // For a known version, the vehicle rows are read from LitePal into InitDatas through
            // ThreadManger rather than inline, and the timed sequence starts right away.
            if (!isNewApp()) {
                ThreadManger.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        List<VehicleInfoTable> vehicleInfoTables = LitePal.findAll(VehicleInfoTable.class);
                        InitDatas.getInstance().setLocalVehicleInfoTableList(vehicleInfoTables);
                    }
                });
                sendHand();
            } else {
                showAgreementDialog();
            }
        } else {
            boolean isNotFirstInto = (Boolean) SPUtil.getData("notFirst", false);
            // Without a payload only the notFirst flag decides; the version code is not consulted
            // on this path.
            if (isNotFirstInto) {
                openActivity(HomeActivity.class, true);
            } else {
                showAgreementDialog();
            }
        }
    }

    /**
     * Example: an installed version code of 5 against a stored 4 gives true, and equal codes give
     * false. With nothing saved, the code is compared against the default 0L.
     */
    public boolean isNewApp() {
        if (QMUIPackageHelper.getVersionCode(LoadingActivity.this) > (Long) SPUtil.getData("version", 0L)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isImage(String imgType) {
        // Matches are exact and case-sensitive, so "PNG", "gif" or null return false and take the
        // GIF path in the handler.
        if ("png".equals(imgType) || "jpg".equals(imgType) || "jpeg".equals(imgType) ||
                "bmp".equals(imgType) || "webp".equals(imgType)) {
            return true;
        }
        return false;
    }

    @Override
    public void appHomePageFailed() {
        // On failure the vehicle table is read on this thread before HomeActivity opens.
        InitDatas.getInstance().setLocalVehicleInfoTableList(LitePal.findAll(VehicleInfoTable.class));
        openActivity(HomeActivity.class, true);
    }

    @Override
    protected int layoutResId() {
        return R.layout.activity_loading;
    }
}
