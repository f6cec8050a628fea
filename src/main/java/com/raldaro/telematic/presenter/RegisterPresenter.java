/*
 * Drives the registration screen with two requests, each built from a RegisterService on the
 * configured base URL. Both first show the progress indicator and hide it again in every
 * overridden outcome before reporting to the view. A successful registration passes the response
 * data and the typed password to CodeLoginPresenter.saveLogin before telling the view. Server
 * status errors show the server's message, while HTTP-code errors and transport failures go to
 * registerFailed. The code request uses SendCodeCallBack, which reduces the outcome to a success
 * flag and an optional message.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.reqService.RegisterService;
import com.raldaro.telematic.viewback.RegisterView;

import retrofit2.Call;

/**
 * 注册逻辑处理
 */
public class RegisterPresenter extends BasePresenter<RegisterView> {

    /**
     * 注册，注册后即登录，登录信息和密码登录一样保存
     */
    public void register(String appVersion, String businessId, String deviceId, String mobileManufacturers,
                         String mobileModel, final String password, String systemVersion, String type, String phone,
                         String code, String unionId) {
        // The indicator is shown before the request is queued, and each callback branch below
        // hides it again.
        showPrb();
        RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(), RegisterService.class)
                .register(appVersion, businessId, deviceId, mobileManufacturers, mobileModel, password, systemVersion,
                        type, phone, code, unionId)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        // password is declared final so this anonymous callback can capture it,
                        // and saveLogin is called before the view hears of success.
                        CodeLoginPresenter.saveLogin(response.data, password);
                        ifViewAttached(new ExecuteViewCallback<RegisterView>() {
                            @Override
                            public void run(RegisterView view) {
                                view.hidePrb();
                                view.registerSuccess();
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                        // super runs first so the base callback still handles the error. The view
                        // then hides the indicator and shows body.msg as-is, with no
                        // registerFailed call in this branch.
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<RegisterView>() {
                            @Override
                            public void run(RegisterView view) {
                                view.hidePrb();
                                view.showMsg(body.msg);
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int code) {
                        super.onHttpCode(code);
                        // An HTTP error code ends the same way as a transport failure: the
                        // indicator is hidden and registerFailed is reported, with no message.
                        registerFailed();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        registerFailed();
                    }
                });
    }

    /**
     * 发送注册验证码
     */
    public void sendRegisterCode(String appVersion, String businessId, String phone) {
        // This helper is the private showPrb below, not the view's method.
        showPrb();
        RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(), RegisterService.class)
                .sendRegisterCode(appVersion, businessId, phone)
                .enqueue(new SendCodeCallBack() {
                    @Override
                    void done(final boolean success, final String msg) {
                        ifViewAttached(new ExecuteViewCallback<RegisterView>() {
                            @Override
                            public void run(RegisterView view) {
                                view.hidePrb();
                                // msg is null on success, so a message appears only when onFailed
                                // supplied one. The flag then picks codeSuccess or codeFailed.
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

    private void showPrb() {
        ifViewAttached(new ExecuteViewCallback<RegisterView>() {
            @Override
            public void run(RegisterView view) {
                view.showPrb();
            }
        });
    }

    /**
     * This is the shared ending for HTTP-code and transport failures of register. It hides the
     * indicator before reporting the failure.
     */
    private void registerFailed() {
        ifViewAttached(new ExecuteViewCallback<RegisterView>() {
            @Override
            public void run(RegisterView view) {
                view.hidePrb();
                view.registerFailed();
            }
        });
    }
}
