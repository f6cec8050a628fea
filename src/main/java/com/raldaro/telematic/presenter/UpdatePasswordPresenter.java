/*
 * Drives the password-reset screen with two requests, each built from UpdatePasswordService on the
 * configured base URL. Both show the progress indicator first and hide it in every overridden
 * outcome before reporting. Setting the new password has three endings: success goes to
 * updatePasswordSuccess, a server status error shows the server's message, and HTTP-code errors or
 * transport failures go to updatePasswordFailed. Sending the code uses SendCodeCallBack, so only a
 * success flag and an optional message need handling. Unlike registration, success here stores
 * nothing locally.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.reqService.UpdatePasswordService;
import com.raldaro.telematic.viewback.UpdatePasswordView;

import retrofit2.Call;

/**
 * 找回密码逻辑处理
 */
public class UpdatePasswordPresenter extends BasePresenter<UpdatePasswordView> {

    /**
     * 通过验证码设置新密码
     */
    public void updatePasswordByCode(String appVersion, String businessId, String code, String deviceId,
                                     String mobileManufacturers, String mobileModel, String password, String phone,
                                     String systemVersion, String type, String oldPassword) {
        showPrb();
        // Arguments are passed in the service's declared order. password and oldPassword travel as
        // form fields in the body, and every other value goes into the query string.
        RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(), UpdatePasswordService.class)
                .updatePassword(appVersion, businessId, code, deviceId, mobileManufacturers, mobileModel, password,
                        phone, systemVersion, type, oldPassword)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        ifViewAttached(new ExecuteViewCallback<UpdatePasswordView>() {
                            @Override
                            public void run(UpdatePasswordView view) {
                                view.hidePrb();
                                view.updatePasswordSuccess();
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                        // super runs before the view update so the base class still handles the
                        // error. The view then hides the indicator and shows body.msg, without an
                        // updatePasswordFailed call.
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<UpdatePasswordView>() {
                            @Override
                            public void run(UpdatePasswordView view) {
                                view.hidePrb();
                                view.showMsg(body.msg);
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int code) {
                        super.onHttpCode(code);
                        // An HTTP error code takes the same ending as the transport failure below.
                        updatePasswordFailed();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        updatePasswordFailed();
                    }
                });
    }

    /**
     * 发送修改密码验证码
     */
    public void sendUpdateCode(String appVersion, String businessId, String phone) {
        showPrb();
        RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(), UpdatePasswordService.class)
                .sendUpdateCode(appVersion, businessId, phone)
                .enqueue(new SendCodeCallBack() {
                    @Override
                    void done(final boolean success, final String msg) {
                        ifViewAttached(new ExecuteViewCallback<UpdatePasswordView>() {
                            @Override
                            public void run(UpdatePasswordView view) {
                                view.hidePrb();
                                // Only failures reported through onFailed carry a message. A
                                // success arrives with null, so only codeSuccess is called.
                                if (msg != null) {
                                    view.showMsg(msg);
                                }
                                if (success) {
                                    view.codeSuccess();
                                } else {
                                    view.codeFailed();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * This private helper is shared by both requests and forwards to the view's showPrb through
     * ifViewAttached.
     */
    private void showPrb() {
        ifViewAttached(new ExecuteViewCallback<UpdatePasswordView>() {
            @Override
            public void run(UpdatePasswordView view) {
                view.showPrb();
            }
        });
    }

    /**
     * This is the common ending for HTTP-code and transport failures: it hides the indicator, then
     * reports the failure.
     */
    private void updatePasswordFailed() {
        ifViewAttached(new ExecuteViewCallback<UpdatePasswordView>() {
            @Override
            public void run(UpdatePasswordView view) {
                view.hidePrb();
                view.updatePasswordFailed();
            }
        });
    }
}
