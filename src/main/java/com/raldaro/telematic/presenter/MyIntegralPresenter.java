/*
 * Loads the pageable list of goods that can be bought with points, and exchanges points for one
 * item. Both requests use the service from getHeadService and follow the same shape: showPrb,
 * enqueue, then hidePrb plus a success or failure view call in each overridden callback. Reply
 * data arrives as Gson LinkedTreeMaps, and toRecordsBean turns each map, whether a list entry or
 * the exchange reply, into a ResExchange.RecordsBean. goodsList passes its type argument back to
 * the view and goodsExchange passes back the list position, so every answer carries the value its
 * request was started with.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResExchange;
import com.raldaro.telematic.reqService.MyIntegralService;
import com.raldaro.telematic.viewback.MyIntegralView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * 我的积分: 商品列表与兑换
 */
public class MyIntegralPresenter extends BasePresenter<MyIntegralView> {

    /**
     * type is handed back unchanged: 0 refresh, 1 load more.
     */
    public void goodsList(int pageNo, int pageSize, final int type) {
        // type is captured by all four callbacks, so the flag the caller passed reaches the view
        // on success and on every failure path. pageNo and pageSize go to the request without any
        // checks.
        ifViewAttached(new ExecuteViewCallback<MyIntegralView>() {
            @Override
            public void run(MyIntegralView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), MyIntegralService.class)
                .goodsList(pageNo, pageSize)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        // When data is null, records is null too and the loop is skipped.
                        // goodsListSuccess is still called, with an empty list rather than null.
                        LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) response.data;
                        final ArrayList<ResExchange.RecordsBean> recordsBeans = new ArrayList<>();
                        ArrayList<LinkedTreeMap<String, Object>> records = data != null
                                ? (ArrayList<LinkedTreeMap<String, Object>>) data.get("records") : null;
                        if (records != null) {
                            for (LinkedTreeMap<String, Object> item : records) {
                                // List entries go through toRecordsBean, so the same field rules
                                // apply here and to the exchange reply.
                                recordsBeans.add(toRecordsBean(item));
                            }
                        }
                        ifViewAttached(new ExecuteViewCallback<MyIntegralView>() {
                            @Override
                            public void run(MyIntegralView view) {
                                view.hidePrb();
                                view.goodsListSuccess(recordsBeans, type);
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        // Only server status errors pass a message to showMsg; the HTTP-code and
                        // transport paths call goodsListFailed without one.
                        final String errorMsg = body.msg;
                        ifViewAttached(new ExecuteViewCallback<MyIntegralView>() {
                            @Override
                            public void run(MyIntegralView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                                view.goodsListFailed(type);
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int code) {
                        super.onHttpCode(code);
                        ifViewAttached(new ExecuteViewCallback<MyIntegralView>() {
                            @Override
                            public void run(MyIntegralView view) {
                                view.hidePrb();
                                view.goodsListFailed(type);
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<MyIntegralView>() {
                            @Override
                            public void run(MyIntegralView view) {
                                view.hidePrb();
                                view.goodsListFailed(type);
                            }
                        });
                    }
                });
    }

    /**
     * goodsId picks the item, and position is only passed back to the view. The user id comes from
     * InitDatas, not from the caller.
     */
    public void goodsExchange(int goodsId, final int position) {
        ifViewAttached(new ExecuteViewCallback<MyIntegralView>() {
            @Override
            public void run(MyIntegralView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), MyIntegralService.class)
                .goodsExchange(InitDatas.getInstance().getUserId(), goodsId)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) response.data;
                        // A null data becomes an empty map, so the view still gets
                        // goodsExchangeSuccess, with a bean whose ints are 0 and whose strings are
                        // null.
                        final ResExchange.RecordsBean recordsBean = toRecordsBean(data != null ? data : new LinkedTreeMap<String, Object>());
                        ifViewAttached(new ExecuteViewCallback<MyIntegralView>() {
                            @Override
                            public void run(MyIntegralView view) {
                                view.hidePrb();
                                view.goodsExchangeSuccess(recordsBean, position);
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        // The server's msg is captured before the view callback, as in goodsList,
                        // and only this failure path shows it.
                        final String errorMsg = body.msg;
                        ifViewAttached(new ExecuteViewCallback<MyIntegralView>() {
                            @Override
                            public void run(MyIntegralView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                                view.goodsExchangeFailed();
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int code) {
                        // HTTP-code errors and transport failures end the same way: hidePrb, then
                        // goodsExchangeFailed, with no message.
                        super.onHttpCode(code);
                        ifViewAttached(new ExecuteViewCallback<MyIntegralView>() {
                            @Override
                            public void run(MyIntegralView view) {
                                view.hidePrb();
                                view.goodsExchangeFailed();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<MyIntegralView>() {
                            @Override
                            public void run(MyIntegralView view) {
                                view.hidePrb();
                                view.goodsExchangeFailed();
                            }
                        });
                    }
                });
    }

    /**
     * Each numeric field is read as a Double, the type Gson gives JSON numbers in an untyped map,
     * and truncated with intValue. A missing key gives 0. For example, {"id":7.0,"score":150.0}
     * with no counts key yields id 7, score 150 and counts 0.
     */
    private static ResExchange.RecordsBean toRecordsBean(LinkedTreeMap<String, Object> item) {
        int id = item.get("id") != null ? ((Double) item.get("id")).intValue() : 0;
        int score = item.get("score") != null ? ((Double) item.get("score")).intValue() : 0;
        int counts = item.get("counts") != null ? ((Double) item.get("counts")).intValue() : 0;
        int exchangeCounts = item.get("exchangeCounts") != null ? ((Double) item.get("exchangeCounts")).intValue() : 0;
        int useScore = item.get("useScore") != null ? ((Double) item.get("useScore")).intValue() : 0;
        int orderId = item.get("orderId") != null ? ((Double) item.get("orderId")).intValue() : 0;
        // name and img are cast straight to String and stay null when absent.
        return new ResExchange.RecordsBean(id, (String) item.get("name"), (String) item.get("img"), score,
                counts, exchangeCounts, useScore, orderId);
    }
}
