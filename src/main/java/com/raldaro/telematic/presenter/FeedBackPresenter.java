/*
 * Sends a feedback text and a contact string for the signed-in user and reports the outcome to
 * FeedBackView. The user id comes from InitDatas when the request is built. Progress is shown
 * first, and the success, status-error, HTTP-code and network paths each hide it; only the
 * status-error path shows the server message, just before submitFailed.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.reqService.FeedBackService;
import com.raldaro.telematic.viewback.FeedBackView;

import retrofit2.Call;

/**
 * 意见反馈提交
 */
public class FeedBackPresenter extends BasePresenter<FeedBackView> {

    /**
     * content and contact are sent as given; nothing here checks for empty text.
     */
    public void submit(String content, String contact) {
        ifViewAttached(new ExecuteViewCallback<FeedBackView>() {
            @Override
            public void run(FeedBackView view) {
                view.showPrb();
            }
        });
        // The account id is read from the InitDatas singleton, so it must have been set by a login
        // first.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), FeedBackService.class)
                .submit(InitDatas.getInstance().getUserId(), content, contact)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        // The reply data is not read; success alone triggers submitSuccess.
                        ifViewAttached(new ExecuteViewCallback<FeedBackView>() {
                            @Override
                            public void run(FeedBackView view) {
                                view.hidePrb();
                                view.submitSuccess();
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        // The message is copied into a final local before the view callback reads
                        // it.
                        final String errorMsg = body.msg;
                        ifViewAttached(new ExecuteViewCallback<FeedBackView>() {
                            @Override
                            public void run(FeedBackView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                                view.submitFailed();
                            }
                        });
                    }

                    // HTTP-code and network failures run the base handler first, then report
                    // submitFailed with no message.
                    @Override
                    public void onHttpCode(int code) {
                        super.onHttpCode(code);
                        ifViewAttached(new ExecuteViewCallback<FeedBackView>() {
                            @Override
                            public void run(FeedBackView view) {
                                view.hidePrb();
                                view.submitFailed();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<FeedBackView>() {
                            @Override
                            public void run(FeedBackView view) {
                                view.hidePrb();
                                view.submitFailed();
                            }
                        });
                    }
                });
    }
}
