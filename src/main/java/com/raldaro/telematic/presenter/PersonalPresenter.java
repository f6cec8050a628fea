/*
 * Saves the user's profile fields and uploads a new portrait image. updateAccount uses the
 * RetrofitCallBack envelope flow and ends in updateAccountSuccess or updateAccountFailed.
 * uploadPortraitFile wraps the file in a multipart part and uses a plain Retrofit Callback, so it
 * reads code, msg and data itself from the raw LinkedTreeMap body. Both methods call showPrb
 * first, and every overridden callback calls hidePrb before reporting the outcome.
 */
package com.raldaro.telematic.presenter;

import android.text.TextUtils;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.reqService.PersonalService;
import com.raldaro.telematic.viewback.PersonalView;
import com.google.gson.internal.LinkedTreeMap;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人信息: 保存账号信息, 上传头像
 */
public class PersonalPresenter extends BasePresenter<PersonalView> {

    /**
     * All six values are sent as given, with no checks here. The success callback ignores the
     * reply's data and only tells the view that the save went through.
     */
    public void updateAccount(String appVesion, String businessId, String icon, String sex, int userId, String username) {
        ifViewAttached(new ExecuteViewCallback<PersonalView>() {
            @Override
            public void run(PersonalView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), PersonalService.class)
                .updateAccount(appVesion, businessId, icon, sex, userId, username)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        ifViewAttached(new ExecuteViewCallback<PersonalView>() {
                            @Override
                            public void run(PersonalView view) {
                                view.hidePrb();
                                view.updateAccountSuccess();
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        // Server status errors are the only update failures that show a message;
                        // the other two paths call updateAccountFailed silently.
                        final String errorMsg = body.msg;
                        ifViewAttached(new ExecuteViewCallback<PersonalView>() {
                            @Override
                            public void run(PersonalView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                                view.updateAccountFailed();
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int code) {
                        super.onHttpCode(code);
                        ifViewAttached(new ExecuteViewCallback<PersonalView>() {
                            @Override
                            public void run(PersonalView view) {
                                view.hidePrb();
                                view.updateAccountFailed();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<PersonalView>() {
                            @Override
                            public void run(PersonalView view) {
                                view.hidePrb();
                                view.updateAccountFailed();
                            }
                        });
                    }
                });
    }

    /**
     * The upload answers the envelope as a plain Object (data: the file's url).
     */
    public void uploadPortraitFile(File file) {
        ifViewAttached(new ExecuteViewCallback<PersonalView>() {
            @Override
            public void run(PersonalView view) {
                view.showPrb();
            }
        });
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), PersonalService.class)
                .uploadPortrait("1", part)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // A plain Callback receives onResponse for any HTTP status. Retrofit's
                        // body() is null for a non-2xx reply, so such replies take the failure
                        // branch with no message.
                        LinkedTreeMap<String, Object> body = (LinkedTreeMap<String, Object>) response.body();
                        // Success needs both a code equal to the string "200" and a non-null data
                        // string. A reply with code "200" but no data still ends in
                        // uploadPortraitFailed.
                        final String url = body != null && TextUtils.equals((String) body.get("code"), "200")
                                ? (String) body.get("data") : null;
                        // msg is read whatever the code is, so a failed reply that carries one is
                        // shown before uploadPortraitFailed.
                        final String msg = body != null ? (String) body.get("msg") : null;
                        ifViewAttached(new ExecuteViewCallback<PersonalView>() {
                            @Override
                            public void run(PersonalView view) {
                                view.hidePrb();
                                if (url != null) {
                                    view.uploadPortraitSuccess(url);
                                } else {
                                    if (msg != null) {
                                        view.showMsg(msg);
                                    }
                                    view.uploadPortraitFailed();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        ifViewAttached(new ExecuteViewCallback<PersonalView>() {
                            @Override
                            public void run(PersonalView view) {
                                view.hidePrb();
                                view.uploadPortraitFailed();
                            }
                        });
                    }
                });
    }
}
