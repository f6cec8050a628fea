/*
 * Drives the phone-code login screen: sendLoginCode asks the server to send a code, and
 * loginByPhoneCode trades the phone number and code for a login. Both methods show the progress
 * indicator first, and each reply path hides it again before reporting to CodeLoginView. A
 * successful login goes through saveLogin, which writes the token, account, user id and password
 * into SPUtil and copies the id and token into the InitDatas singleton, so later requests run as
 * the new user. saveLogin is static and package-visible, so other presenters in this package can
 * store a login the same way.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.reqService.CodeLoginService;
import com.raldaro.telematic.utils.SPUtil;
import com.raldaro.telematic.viewback.CodeLoginView;
import com.google.gson.internal.LinkedTreeMap;

import retrofit2.Call;

/**
 * 验证码登录逻辑处理
 */
public class CodeLoginPresenter extends BasePresenter<CodeLoginView> {

    /**
     * 验证码登录，登录信息和密码登录一样保存
     */
    public void loginByPhoneCode(String appVersion, String businessId, String deviceId, String mobileManufacturers,
                                 String mobileModel, String systemVersion, String type, String phone, String code) {
        // Progress is shown before the request is queued, so every callback below has to reach
        // hidePrb or the indicator stays up.
        showPrb();
        // Built with getService rather than the getHeadService used by the other presenters in
        // this package.
        RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(), CodeLoginService.class)
                .loginByPhoneCode(appVersion, businessId, deviceId, mobileManufacturers, mobileModel, systemVersion, type, phone, code)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        // 验证码登录没有密码，清掉旧密码，避免自动登录用错
                        saveLogin(response.data, "");
                        // Storage happens before the view callback, so SPUtil and InitDatas
                        // already hold the new token when LoginSuccess runs.
                        ifViewAttached(new ExecuteViewCallback<CodeLoginView>() {
                            @Override
                            public void run(CodeLoginView view) {
                                view.hidePrb();
                                view.LoginSuccess();
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                        // The base handling runs first; the server's msg is then shown to the user
                        // unchanged.
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<CodeLoginView>() {
                            @Override
                            public void run(CodeLoginView view) {
                                view.hidePrb();
                                view.showMsg(body.msg);
                            }
                        });
                    }

                    // HTTP-code errors and network failures share loginFailed, which shows no
                    // message of its own.
                    @Override
                    public void onHttpCode(int code) {
                        super.onHttpCode(code);
                        loginFailed();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        loginFailed();
                    }
                });
    }

    /**
     * 发送登录验证码
     */
    public void sendLoginCode(String appVersion, String businessId, String phone) {
        // Follows the same progress rule as the login call: show here, hide in done.
        showPrb();
        RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(), CodeLoginService.class)
                .sendLoginCode(appVersion, businessId, phone)
                .enqueue(new SendCodeCallBack() {
                    // done gets a success flag and an optional message; a null msg shows nothing,
                    // and exactly one of codeSuccess or codeFailed follows.
                    @Override
                    void done(final boolean success, final String msg) {
                        ifViewAttached(new ExecuteViewCallback<CodeLoginView>() {
                            @Override
                            public void run(CodeLoginView view) {
                                view.hidePrb();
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
     * 和密码登录一样保存 token、账号、用户 id 和密码，并更新 InitDatas（注册后也用）
     */
    static void saveLogin(Object data, String password) {
        // Gson reads an untyped JSON object as a LinkedTreeMap, so data must be an object holding
        // userToken and an appAccount object; if either map is missing, a NullPointerException is
        // thrown before anything is stored.
        LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) data;
        LinkedTreeMap<String, Object> appAccount = (LinkedTreeMap<String, Object>) map.get("appAccount");
        String userToken = (String) map.get("userToken");
        // Gson reads every JSON number held as Object into a Double, so an id of 1024 arrives as
        // 1024.0 and intValue turns it into 1024.
        int id = ((Double) appAccount.get("id")).intValue();
        SPUtil.saveData("token", userToken);
        SPUtil.saveData("account", (String) appAccount.get("phone"));
        SPUtil.saveData("userId", id);
        // The saved password is always overwritten with the argument, so a caller passing ""
        // clears the stored one.
        SPUtil.saveData("password", password);
        // Only the id and token go into InitDatas; the account and password are kept only through
        // SPUtil.
        InitDatas.getInstance().setUserId(id);
        InitDatas.getInstance().setToken(userToken);
    }

    private void showPrb() {
        ifViewAttached(new ExecuteViewCallback<CodeLoginView>() {
            @Override
            public void run(CodeLoginView view) {
                view.showPrb();
            }
        });
    }

    /**
     * Shared failure path for the HTTP-code and network callbacks of the login request.
     */
    private void loginFailed() {
        ifViewAttached(new ExecuteViewCallback<CodeLoginView>() {
            @Override
            public void run(CodeLoginView view) {
                view.hidePrb();
                view.LoginFailed();
            }
        });
    }
}
