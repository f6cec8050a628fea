/*
 * Loads post lists, either the paged full list or the current user's liked posts, and toggles
 * likes. Both list requests share a callback built by listCallBack, which returns the caller's
 * type on every outcome so one screen can tell which list answered. The static converters
 * toRecords, toRecord and toInt turn Gson maps into RecordsBean and accept either a paged object
 * or a bare array. saveLikes shows progress before its request and hides it on every outcome.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResUserExperience;
import com.raldaro.telematic.reqService.InfoUserService;
import com.raldaro.telematic.viewback.InfoUserView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 用户动态列表、我的喜欢、点赞
 */
public class InfoUserPresenter extends BasePresenter<InfoUserView> {

    /**
     * 动态列表（审核通过的全部动态），type 原样交回 listSuccess / listFailed
     */
    public void list(int pageNo, int pageSize, final int type) {
        // The paging values here are ints, unlike the string paging in HistoryFeedBackPresenter.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), InfoUserService.class)
                .list(pageNo, pageSize).enqueue(listCallBack(type));
    }

    /**
     * 当前用户点赞过的动态
     */
    public void likeList(final int type) {
        // likeList takes no paging, and the account comes from InitDatas rather than a parameter.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), InfoUserService.class)
                .likeList(InitDatas.getInstance().getUserId()).enqueue(listCallBack(type));
    }

    /**
     * A fresh callback is created per request, capturing type so the view can route the result to
     * the right list.
     */
    private RetrofitCallBack<Object> listCallBack(final int type) {
        return new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> response) {
                // toRecords never returns null, so the view gets an empty list when data is
                // missing.
                final List<ResUserExperience.RecordsBean> list = toRecords(response.data);
                ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
                    @Override
                    public void run(InfoUserView view) {
                        view.listSuccess(list, type);
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
                    @Override
                    public void run(InfoUserView view) {
                        // In this path the failure hook runs before the server message is shown,
                        // the reverse of the saveLikes error path.
                        view.listFailed(type);
                        view.showMsg(body.msg);
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
                    @Override
                    public void run(InfoUserView view) {
                        // HTTP-code and transport failures report failure for this type only, with
                        // no message.
                        view.listFailed(type);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
                    @Override
                    public void run(InfoUserView view) {
                        view.listFailed(type);
                    }
                });
            }
        };
    }

    /**
     * 点赞 / 取消点赞，服务端返回该动态最新的点赞状态和点赞数
     */
    public void saveLikes(int accountId, int experienceId, final int position) {
        // Progress is shown before the request, and each of the four outcome callbacks hides it.
        ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
            @Override
            public void run(InfoUserView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), InfoUserService.class)
                .save(accountId, experienceId).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> response) {
                // The response is taken as the single updated post. position is never sent and is
                // only returned so the view knows which row to update.
                final ResUserExperience.RecordsBean bean = toRecord((LinkedTreeMap<String, Object>) response.data);
                ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
                    @Override
                    public void run(InfoUserView view) {
                        view.hidePrb();
                        view.saveLikeSuccess(bean, position);
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
                    @Override
                    public void run(InfoUserView view) {
                        view.hidePrb();
                        // The order is hide progress, show the server message, then signal
                        // failure.
                        view.showMsg(body.msg);
                        view.saveLikeFailed();
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
                    @Override
                    public void run(InfoUserView view) {
                        view.hidePrb();
                        view.saveLikeFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<InfoUserView>() {
                    @Override
                    public void run(InfoUserView view) {
                        view.hidePrb();
                        view.saveLikeFailed();
                    }
                });
            }
        });
    }

    /**
     * data 为分页对象 {records:[...]} 或直接为数组；缺失时返回空列表
     */
    static List<ResUserExperience.RecordsBean> toRecords(Object data) {
        // A paged object is unwrapped to its "records" value, and anything else is used as is. For
        // example, {records:[a,b]} gives two beans, [a] gives one, and null or an object without
        // records gives an empty list.
        if (data instanceof LinkedTreeMap) {
            data = ((LinkedTreeMap<String, Object>) data).get("records");
        }
        List<ResUserExperience.RecordsBean> list = new ArrayList<>();
        if (data != null) {
            // The cast assumes an array of JSON objects.
            for (LinkedTreeMap<String, Object> map : (ArrayList<LinkedTreeMap<String, Object>>) data) {
                list.add(toRecord(map));
            }
        }
        return list;
    }

    static ResUserExperience.RecordsBean toRecord(LinkedTreeMap<String, Object> map) {
        // String fields are cast directly, so a missing key is null. likes is true only for a
        // Boolean true, so a missing or false value gives false.
        return new ResUserExperience.RecordsBean(toInt(map.get("id")), (String) map.get("authorName"),
                (String) map.get("authorIcon"), (String) map.get("content"), (String) map.get("imgs"),
                (String) map.get("createdTime"), toInt(map.get("commentTimes")), toInt(map.get("likeTimes")),
                Boolean.TRUE.equals(map.get("likes")), toInt(map.get("status")));
    }

    /**
     * JSON 数字为 Double，缺失为 0
     */
    static int toInt(Object o) {
        // Gson yields Double for JSON numbers, so 3.0 becomes 3 and 2.9 truncates to 2. A missing
        // value gives 0.
        return o != null ? ((Double) o).intValue() : 0;
    }
}
