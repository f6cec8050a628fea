/*
 * Loads one page of the current user's feedback history for the view. It shows progress first,
 * then sends the user id from InitDatas with the page arguments. On success it turns the loosely
 * typed response map into a list of RecordsBean and hands it to the view. The status-error,
 * HTTP-code and transport-failure callbacks each hide progress and call listHistoryFailed, and
 * only the status error also shows the server message.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResHistoryFeedBack;
import com.raldaro.telematic.reqService.HistoryFeedBackService;
import com.raldaro.telematic.viewback.HistoryFeedBackView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * 历史反馈列表
 */
public class HistoryFeedBackPresenter extends BasePresenter<HistoryFeedBackView> {

    /**
     * pageNo and pageSize are passed through as strings, unchanged, to the service call.
     */
    public void listHistory(String pageNo, String pageSize) {
        ifViewAttached(new ExecuteViewCallback<HistoryFeedBackView>() {
            @Override
            public void run(HistoryFeedBackView view) {
                // Progress is shown before the request is enqueued, so every outcome below must
                // call hidePrb to clear it.
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HistoryFeedBackService.class)
                .listHistory(InitDatas.getInstance().getUserId(), pageNo, pageSize)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        // Because the callback is typed Object, Gson delivers a JSON object as a
                        // generic LinkedTreeMap, and this cast assumes data is such an object.
                        LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) response.data;
                        final ArrayList<ResHistoryFeedBack.RecordsBean> recordsBeans = new ArrayList<>();
                        // A null data map or a missing "records" key leaves recordsBeans empty, so
                        // the view gets an empty list rather than null.
                        ArrayList<LinkedTreeMap<String, Object>> records = data != null
                                ? (ArrayList<LinkedTreeMap<String, Object>>) data.get("records") : null;
                        if (records != null) {
                            for (LinkedTreeMap<String, Object> item : records) {
                                // Each record keeps only content, createdTime and replyContent,
                                // each cast to String, and a missing key becomes null.
                                recordsBeans.add(new ResHistoryFeedBack.RecordsBean((String) item.get("content"),
                                        (String) item.get("createdTime"), (String) item.get("replyContent")));
                            }
                        }
                        // The list is built on the callback before the view check, and the view is
                        // only touched if it is still attached.
                        ifViewAttached(new ExecuteViewCallback<HistoryFeedBackView>() {
                            @Override
                            public void run(HistoryFeedBackView view) {
                                view.hidePrb();
                                view.listHistorySuccess(recordsBeans);
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        // The base handler runs first, then the view is updated.
                        super.onResponseStatusError(call, body);
                        // The message is read here so the runnable captures a final local.
                        final String errorMsg = body.msg;
                        ifViewAttached(new ExecuteViewCallback<HistoryFeedBackView>() {
                            @Override
                            public void run(HistoryFeedBackView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                                // The order is hide progress, show the server message, then signal
                                // failure.
                                view.listHistoryFailed();
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int code) {
                        // HTTP-code failures show no message and only hide progress and report
                        // failure.
                        super.onHttpCode(code);
                        ifViewAttached(new ExecuteViewCallback<HistoryFeedBackView>() {
                            @Override
                            public void run(HistoryFeedBackView view) {
                                view.hidePrb();
                                view.listHistoryFailed();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<HistoryFeedBackView>() {
                            @Override
                            public void run(HistoryFeedBackView view) {
                                view.hidePrb();
                                view.listHistoryFailed();
                            }
                        });
                    }
                });
    }
}
