/*
 * Loads one page of the signed-in user's goods-exchange history for ExchangeDetailView. The
 * untyped Gson reply is walked by hand: each map in data.records becomes a RecordsBean, with
 * numeric fields converted from Gson's Double and missing ones set to 0. The user id is read from
 * InitDatas when the request is built. Progress is shown before the request and every callback
 * hides it, and type reaches the success or failure callback unchanged.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResExchangeDetail;
import com.raldaro.telematic.reqService.ExchangeDetailService;
import com.raldaro.telematic.viewback.ExchangeDetailView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * 兑换明细
 */
public class ExchangeDetailPresenter extends BasePresenter<ExchangeDetailView> {

    /**
     * type is handed back unchanged: 0 refresh, 1 load more.
     */
    public void goodsExchangeHistory(int pageNo, int pageSize, final int type) {
        ifViewAttached(new ExecuteViewCallback<ExchangeDetailView>() {
            @Override
            public void run(ExchangeDetailView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), ExchangeDetailService.class)
                .goodsExchangeHistory(InitDatas.getInstance().getUserId(), pageNo, pageSize)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        // The reply is read as Object, so the page object arrives as a
                        // LinkedTreeMap.
                        LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) response.data;
                        // Final so the view callback can read it; it starts empty, so a null data
                        // or missing records still reports success with an empty page.
                        final ArrayList<ResExchangeDetail.RecordsBean> recordsBeans = new ArrayList<>();
                        ArrayList<LinkedTreeMap<String, Object>> records = data != null
                                ? (ArrayList<LinkedTreeMap<String, Object>>) data.get("records") : null;
                        if (records != null) {
                            for (LinkedTreeMap<String, Object> item : records) {
                                // Gson gives JSON numbers as Double, so an item with id 57 and
                                // useScore 300 yields 57 and 300 after intValue, and an absent
                                // status becomes 0.
                                int id = item.get("id") != null ? ((Double) item.get("id")).intValue() : 0;
                                int useScore = item.get("useScore") != null ? ((Double) item.get("useScore")).intValue() : 0;
                                int status = item.get("status") != null ? ((Double) item.get("status")).intValue() : 0;
                                // Text fields are cast straight to String, so any that are absent,
                                // such as expressNumber, reach the bean as null.
                                recordsBeans.add(new ResExchangeDetail.RecordsBean(id, (String) item.get("goodsName"),
                                        (String) item.get("goodsIcon"), useScore, (String) item.get("createdTime"),
                                        (String) item.get("expressNumber"), status));
                            }
                        }
                        ifViewAttached(new ExecuteViewCallback<ExchangeDetailView>() {
                            @Override
                            public void run(ExchangeDetailView view) {
                                view.hidePrb();
                                view.goodsExchangeHistorySuccess(recordsBeans, type);
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        // The message is copied into a final local before the view callback reads
                        // it.
                        final String errorMsg = body.msg;
                        ifViewAttached(new ExecuteViewCallback<ExchangeDetailView>() {
                            @Override
                            public void run(ExchangeDetailView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                                view.goodsExchangeHistoryFailed(type);
                            }
                        });
                    }

                    // HTTP-code and network failures report goodsExchangeHistoryFailed with the
                    // same type and no message.
                    @Override
                    public void onHttpCode(int code) {
                        super.onHttpCode(code);
                        ifViewAttached(new ExecuteViewCallback<ExchangeDetailView>() {
                            @Override
                            public void run(ExchangeDetailView view) {
                                view.hidePrb();
                                view.goodsExchangeHistoryFailed(type);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<ExchangeDetailView>() {
                            @Override
                            public void run(ExchangeDetailView view) {
                                view.hidePrb();
                                view.goodsExchangeHistoryFailed(type);
                            }
                        });
                    }
                });
    }
}
