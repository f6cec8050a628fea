/*
 * Fetches the startup-page images and hands them to the view. appHomePage uses getService rather
 * than getHeadService and makes no showPrb or hidePrb calls. The reply's data map becomes a
 * ResLoading holding two image url and type pairs, or null when data is absent. isUpdate is passed
 * back to the view unchanged with either result.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.model.res.ResLoading;
import com.raldaro.telematic.reqService.LoadingService;
import com.raldaro.telematic.viewback.LoadingView;
import com.google.gson.internal.LinkedTreeMap;

/**
 * 启动页逻辑处理
 */
public class LoadingPresenter extends BasePresenter<LoadingView> {

    /**
     * 获取启动页图片，没有图片时回调 null
     */
    public void appHomePage(final boolean isUpdate) {
        RetrofitClient.getService(UrlConfig.getInstance().getBaseUrl(), LoadingService.class)
                .appHomePage().enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> response) {
                LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) response.data;
                // A null data is not treated as an error: the view still gets appHomePageSuccess,
                // with a null ResLoading, which by the method's contract means there is no image.
                final ResLoading resLoading = data == null ? null : new ResLoading((String) data.get("firstImgUrl"),
                        (String) data.get("firstImgType"), (String) data.get("secondImgUrl"),
                        (String) data.get("secondImgType"));
                ifViewAttached(new ExecuteViewCallback<LoadingView>() {
                    @Override
                    public void run(LoadingView view) {
                        view.appHomePageSuccess(resLoading, isUpdate);
                    }
                });
            }

            // Only onSuccess and onFailed are overridden here, so any failure that
            // RetrofitCallBack reports through onFailed ends in appHomePageFailed. The msg
            // argument is never shown to the user.
            @Override
            public void onFailed(String msg) {
                ifViewAttached(new ExecuteViewCallback<LoadingView>() {
                    @Override
                    public void run(LoadingView view) {
                        view.appHomePageFailed();
                    }
                });
            }
        });
    }
}
