/*
 * Drives the login screen: each public method sends one asynchronous request built from
 * UrlConfig's base URL and LoginService, and its callbacks turn the outcome into LoginView calls
 * such as hidePrb, loginSuccess, loginFailed and showMsg. Only login keeps state. When the reply
 * carries an appAccount, it stores the token, the account phone, the user id and the typed
 * password through SPUtil, and copies the id and token into the InitDatas singleton, where
 * MePresenter.sign reads the id. Each method returns once the request is queued, so every view
 * change happens later in the callbacks, each routed through ifViewAttached from BasePresenter.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResLogin;
import com.raldaro.telematic.reqService.LoginService;
import com.raldaro.telematic.utils.SPUtil;
import com.raldaro.telematic.viewback.LoginView;
import com.google.gson.internal.LinkedTreeMap;

import retrofit2.Call;

/**
 *
 * 登录逻辑处理
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    /**
     * 登录
     */
    public void login(final String appVersion, final String businessId, String deviceId, String mobileManufacturers
            , String mobileModel, final String loginPassword, String systemVersion, String type, final String phone) {
        // The progress bar is shown before the request is queued, and every outcome branch of
        // login calls hidePrb later; a new branch must keep that pairing.
        ifViewAttached(new ExecuteViewCallback<LoginView>() {
            @Override
            public void run(LoginView view) {
                view.showPrb();
            }
        });
        // enqueue is asynchronous, so login returns at once and the result arrives only through
        // the overridden callbacks below.
        RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(), LoginService.class).
                login(appVersion, businessId, deviceId, mobileManufacturers, mobileModel, loginPassword, systemVersion, type, phone)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        // Gson decodes an untyped JSON object into a LinkedTreeMap whose numbers
                        // are Doubles, which is why id and sex are read as Double and narrowed
                        // with intValue: an id sent as 42 arrives as 42.0 and becomes 42.
                        LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) response.data;
                        // Success is decided by the presence of appAccount, not of userToken; a
                        // reply with data but no appAccount takes the loginFailed branch below.
                        if (data != null && data.get("appAccount") != null) {
                            String userToken = (String) data.get("userToken");
                            LinkedTreeMap<String, Object> appAccount = (LinkedTreeMap<String, Object>) data.get("appAccount");
                            Double idData = (Double) appAccount.get("id");
                            // A missing id leaves 0.
                            int id = 0;
                            if (idData != null) {
                                id = idData.intValue();
                            }
                            String username = (String) appAccount.get("username");
                            String password = (String) appAccount.get("password");
                            // This local shadows the phone parameter, so the account phone stored
                            // below is the server's value, not the number the user typed.
                            String phone = (String) appAccount.get("phone");
                            String unionId = (String) appAccount.get("unionId");
                            Double sexData = (Double) appAccount.get("sex");
                            // Sex defaults to 1 when absent, whereas MePresenter.getAppAccount
                            // defaults it to 0.
                            int sex = 1;
                            if (sexData != null) {
                                sex = sexData.intValue();
                            }
                            String icon = (String) appAccount.get("icon");
                            String createdTime = (String) appAccount.get("createdTime");

                            // These objects only carry the parsed values into the view callback;
                            // loginSuccess takes no arguments, so the view never receives them.
                            ResLogin.AppAccountBean appAccountBean = new ResLogin.AppAccountBean(id, username, password, phone, unionId, sex, icon, createdTime);
                            // Declared final so the anonymous callback below can capture it.
                            final ResLogin resLogin = new ResLogin(userToken, appAccountBean);
                            ifViewAttached(new ExecuteViewCallback<LoginView>() {
                                @Override
                                public void run(LoginView view) {
                                    if (resLogin != null) {
                                        // The keys written are token, account, userId and
                                        // password; account holds the phone, not the username.
                                        SPUtil.saveData("token", resLogin.getUserToken());
                                        SPUtil.saveData("account", resLogin.getAppAccountBean().getPhone());
                                        SPUtil.saveData("userId", resLogin.getAppAccountBean().getId());
                                        // the password the user typed (loginPassword), not the one in appAccount
                                        SPUtil.saveData("password", loginPassword);
                                        // The InitDatas singleton also receives the id and token;
                                        // MePresenter.sign reads getUserId from it to build its
                                        // request.
                                        InitDatas.getInstance().setUserId(resLogin.getAppAccountBean().getId());
                                        InitDatas.getInstance().setToken(resLogin.getUserToken());
                                    }
                                    // hidePrb runs before loginSuccess, the same order used on the
                                    // failure branches.
                                    view.hidePrb();
                                    view.loginSuccess();
                                }
                            });
                        } else {
                            // Reached when data is null or lacks appAccount; nothing is stored, so
                            // a token saved by an earlier login stays in SPUtil and InitDatas.
                            ifViewAttached(new ExecuteViewCallback<LoginView>() {
                                @Override
                                public void run(LoginView view) {
                                    view.hidePrb();
                                    view.loginFailed();
                                }
                            });
                        }
                    }

                    // A status error shows the server's msg but does not call loginFailed, unlike
                    // onHttpCode and onFailure, so the view learns of this failure only through
                    // the message.
                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        final String errorMsg = body.msg;
                        ifViewAttached(new ExecuteViewCallback<LoginView>() {
                            @Override
                            public void run(LoginView view) {
                                view.showMsg(errorMsg);
                                view.hidePrb();
                            }
                        });
                    }

                    // super runs first, then the view is told the login failed; the code itself is
                    // not passed to the view.
                    @Override
                    public void onHttpCode(int code) {
                        super.onHttpCode(code);
                        ifViewAttached(new ExecuteViewCallback<LoginView>() {
                            @Override
                            public void run(LoginView view) {
                                view.hidePrb();
                                view.loginFailed();
                            }
                        });
                    }

                    // Retrofit's failure path for a request that could not complete, such as one
                    // sent with no network; handled the same as a bad HTTP code.
                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<LoginView>() {
                            @Override
                            public void run(LoginView view) {
                                view.hidePrb();
                                view.loginFailed();
                            }
                        });
                    }
                });
    }

    /**
     * Binds unionId to userId without showing the progress bar first. Only onFailure touches the
     * view, hiding the bar, so success, status errors and bad HTTP codes leave the view as it was.
     */
    public void bandUnionId(String appVersion,String businessId,String unionId,String userId) {
        RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(), LoginService.class).
                bandUnionId(appVersion,businessId,unionId,userId).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> response) {
                ifViewAttached(new ExecuteViewCallback<LoginView>() {
                    @Override
                    public void run(LoginView view) {
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<LoginView>() {
                    @Override
                    public void run(LoginView view) {
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<LoginView>() {
                    @Override
                    public void run(LoginView view) {
                        view.hidePrb();
                    }
                });
            }
        });
    }

    /**
     * 通过unionId登录
     */
    public void loginByUnionId(final String appVersion, final String businessId, String deviceId, String mobileManufacturers
            , String mobileModel, String systemVersion, String type, String unionId) {
        // Logs in by unionId instead of a password, without showing the progress bar first. On
        // success nothing is stored and the view is not called. Status errors only hide the bar,
        // while bad HTTP codes and transport failures also call loginFailed.
        RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(), LoginService.class).
                loginByUnionId(appVersion, businessId, deviceId, mobileManufacturers, mobileModel, systemVersion, type, unionId)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        ifViewAttached(new ExecuteViewCallback<LoginView>() {
                            @Override
                            public void run(LoginView view) {

                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<LoginView>() {
                            @Override
                            public void run(LoginView view) {
                                view.hidePrb();
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int code) {
                        super.onHttpCode(code);
                        ifViewAttached(new ExecuteViewCallback<LoginView>() {
                            @Override
                            public void run(LoginView view) {
                                view.hidePrb();
                                view.loginFailed();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<LoginView>() {
                            @Override
                            public void run(LoginView view) {
                                view.hidePrb();
                                view.loginFailed();
                            }
                        });
                    }
                });
    }
}
