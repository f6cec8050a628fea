/*
 * Fetches the current user's score ranking, either all-time or monthly, and hands it to the view
 * as a ResIntegralRank. Both public methods build a call on the service from getHeadService with
 * the user id from InitDatas and pass it to getRank, so they differ only in which endpoint is
 * queried. getRank calls showPrb and enqueues the call, and each overridden callback calls hidePrb
 * before reporting accountScoreSuccess or accountScoreFailed. The reply's data arrives untyped as
 * a Gson LinkedTreeMap and is converted field by field by hand.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResIntegralRank;
import com.raldaro.telematic.reqService.IntegralRankService;
import com.raldaro.telematic.viewback.IntegralRankView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * 积分排行: 总榜与月榜
 */
public class IntegralRankPresenter extends BasePresenter<IntegralRankView> {

    /**
     * Asks for the all-time ranking of the user stored in InitDatas; the result reaches the view
     * asynchronously, not as a return value.
     */
    public void accountScoreAll() {
        getRank(RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), IntegralRankService.class)
                .accountScoreAll(InitDatas.getInstance().getUserId()));
    }

    /**
     * Same flow as accountScoreAll, but against the monthly ranking endpoint.
     */
    public void accountScoreMonth() {
        getRank(RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), IntegralRankService.class)
                .accountScoreMonth(InitDatas.getInstance().getUserId()));
    }

    /**
     * Shared by both rankings: the caller picks the endpoint, and this method owns the progress
     * calls and the parsing, so any change here affects both.
     */
    private void getRank(Call<ResponseBody<Object>> call) {
        ifViewAttached(new ExecuteViewCallback<IntegralRankView>() {
            @Override
            public void run(IntegralRankView view) {
                view.showPrb();
            }
        });
        call.enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> response) {
                // The envelope is typed as Object, so Gson leaves data as a LinkedTreeMap. A null
                // data is replaced with an empty map so the lookups below fall back to their
                // defaults instead of throwing.
                LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) response.data;
                if (data == null) {
                    data = new LinkedTreeMap<>();
                }
                ArrayList<ResIntegralRank.RankingListBean> rankingList = new ArrayList<>();
                // A missing rankingList leaves rankingList empty rather than null, so the view
                // always receives a list.
                ArrayList<LinkedTreeMap<String, Object>> list = (ArrayList<LinkedTreeMap<String, Object>>) data.get("rankingList");
                if (list != null) {
                    for (LinkedTreeMap<String, Object> item : list) {
                        // Gson stores JSON numbers as Double in an untyped map, hence the cast and
                        // intValue. A sort of 3.0 becomes 3, a fractional 3.7 is truncated to 3,
                        // and an absent key gives 0.
                        int sort = item.get("sort") != null ? ((Double) item.get("sort")).intValue() : 0;
                        int score = item.get("score") != null ? ((Double) item.get("score")).intValue() : 0;
                        rankingList.add(new ResIntegralRank.RankingListBean(sort, (String) item.get("accountName"),
                                (String) item.get("accountIcon"), (String) item.get("level"), score));
                    }
                }
                // The caller's own rank, score gap and score follow the same Double-to-int rule
                // and default to 0 when missing. The string fields are cast as they are and may be
                // null.
                int accountRank = data.get("accountRank") != null ? ((Double) data.get("accountRank")).intValue() : 0;
                int scoreGap = data.get("scoreGap") != null ? ((Double) data.get("scoreGap")).intValue() : 0;
                int score = data.get("score") != null ? ((Double) data.get("score")).intValue() : 0;
                final ResIntegralRank resIntegralRank = new ResIntegralRank(accountRank, (String) data.get("accountIcon"),
                        scoreGap, (String) data.get("level"), score, rankingList);
                ifViewAttached(new ExecuteViewCallback<IntegralRankView>() {
                    @Override
                    public void run(IntegralRankView view) {
                        view.hidePrb();
                        view.accountScoreSuccess(resIntegralRank);
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                // body.msg is read outside the view callback and held in a final local so the
                // inner class can use it.
                final String errorMsg = body.msg;
                ifViewAttached(new ExecuteViewCallback<IntegralRankView>() {
                    @Override
                    public void run(IntegralRankView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                        view.accountScoreFailed();
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                // The HTTP-code and transport-failure paths show no message of their own; they
                // only call hidePrb and report failure.
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<IntegralRankView>() {
                    @Override
                    public void run(IntegralRankView view) {
                        view.hidePrb();
                        view.accountScoreFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<IntegralRankView>() {
                    @Override
                    public void run(IntegralRankView view) {
                        view.hidePrb();
                        view.accountScoreFailed();
                    }
                });
            }
        });
    }
}
