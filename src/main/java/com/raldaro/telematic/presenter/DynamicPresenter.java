/*
 * Serves the user's own post list. listByAccountId pages through the posts, saveLikes sends a like
 * for one post, and delete removes one. The user id for listing and deleting is read from the
 * InitDatas singleton at call time, so a login must already have set it. Records are parsed by
 * InfoUserPresenter.toRecords and toRecord. Each method hands a caller value back unchanged, type
 * for the list and position for like and delete. Only saveLikes and delete show the progress
 * indicator; the list request never touches it.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResUserExperience;
import com.raldaro.telematic.reqService.DynamicService;
import com.raldaro.telematic.viewback.DynamicView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

import retrofit2.Call;

/**
 * 我的动态：列表、点赞、删除
 */
public class DynamicPresenter extends BasePresenter<DynamicView> {

    /**
     * type is only echoed to listSuccess or listFailed.
     */
    public void listByAccountId(int pageNo, int pageSize, final int type) {
        // The account id is read from InitDatas when the request is built, not passed in.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), DynamicService.class)
                .listByAccountId(InitDatas.getInstance().getUserId(), pageNo, pageSize).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> response) {
                // InfoUserPresenter.toRecords turns the untyped page data into a list of
                // RecordsBean objects before the view callback runs.
                final List<ResUserExperience.RecordsBean> list = InfoUserPresenter.toRecords(response.data);
                ifViewAttached(new ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        view.listSuccess(list, type);
                    }
                });
            }

            // On a status error listFailed comes before the message, the reverse of the other
            // handlers in this class.
            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        view.listFailed(type);
                        view.showMsg(body.msg);
                    }
                });
            }

            // HTTP-code and network failures report only listFailed, with the same type.
            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        view.listFailed(type);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        view.listFailed(type);
                    }
                });
            }
        });
    }

    /**
     * accountId comes from the caller here, while delete reads it from InitDatas.
     */
    public void saveLikes(int accountId, int experienceId, final int position) {
        ifViewAttached(new ExecuteViewCallback<DynamicView>() {
            @Override
            public void run(DynamicView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), DynamicService.class)
                .save(accountId, experienceId).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> response) {
                // The reply data is cast to a LinkedTreeMap and parsed into one RecordsBean, which
                // saveLikeSuccess receives together with the position the caller passed.
                final ResUserExperience.RecordsBean bean = InfoUserPresenter.toRecord((LinkedTreeMap<String, Object>) response.data);
                ifViewAttached(new ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        view.hidePrb();
                        view.saveLikeSuccess(bean, position);
                    }
                });
            }

            // The server message is shown between hiding progress and saveLikeFailed.
            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        view.hidePrb();
                        view.showMsg(body.msg);
                        view.saveLikeFailed();
                    }
                });
            }

            // On failure the position is not passed on; only the success path returns it.
            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        view.hidePrb();
                        view.saveLikeFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        view.hidePrb();
                        view.saveLikeFailed();
                    }
                });
            }
        });
    }

    /**
     * id is the post to remove; position is returned only through deleteSuccess.
     */
    public void delete(int id, final int position) {
        ifViewAttached(new ExecuteViewCallback<DynamicView>() {
            @Override
            public void run(DynamicView view) {
                view.showPrb();
            }
        });
        // The owner id sent with the delete is taken from InitDatas.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), DynamicService.class)
                .delete(InitDatas.getInstance().getUserId(), id).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> response) {
                // The reply data is not read; success alone triggers deleteSuccess.
                ifViewAttached(new ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        view.hidePrb();
                        view.deleteSuccess(position);
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        view.hidePrb();
                        view.showMsg(body.msg);
                        view.deleteFailed();
                    }
                });
            }

            // HTTP-code and network failures end in deleteFailed with no message.
            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        view.hidePrb();
                        view.deleteFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<DynamicView>() {
                    @Override
                    public void run(DynamicView view) {
                        view.hidePrb();
                        view.deleteFailed();
                    }
                });
            }
        });
    }
}
