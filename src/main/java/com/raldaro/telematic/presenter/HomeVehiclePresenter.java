/*
 * Fetches the vehicles bound to an account and gives them to the home view as a ResVehicleInfo
 * list. It reuses MePresenter.toVehicleInfoList to convert the Gson maps. A status error shows the
 * server message, then calls the failure hook. A transport failure calls only the failure hook.
 * onHttpCode is not overridden here, so that case runs only the base callback's behavior.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.model.res.ResVehicleInfo;
import com.raldaro.telematic.reqService.HomeVehicleService;
import com.raldaro.telematic.viewback.HomeVehicleView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * 首页车辆列表的逻辑处理
 */
public class HomeVehiclePresenter extends BasePresenter<HomeVehicleView> {

    public void getListByAccountId(final int accountId) {
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeVehicleService.class).getListByAccountId(accountId)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        // The data is cast to a list of JSON-object maps and converted before the
                        // view check, so this work happens even if the view has detached.
                        final ArrayList<ResVehicleInfo> resVehicleInfoList = MePresenter.toVehicleInfoList((ArrayList<LinkedTreeMap<String, Object>>) response.data);
                        ifViewAttached(new ExecuteViewCallback<HomeVehicleView>() {
                            @Override
                            public void run(HomeVehicleView view) {
                                view.getVehicleInfoByAccountIdSuccess(resVehicleInfoList);
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        // The base handler runs first, and the message is captured into a final
                        // local for the runnable.
                        super.onResponseStatusError(call, body);
                        final String errorMsg = body.msg;
                        ifViewAttached(new ExecuteViewCallback<HomeVehicleView>() {
                            @Override
                            public void run(HomeVehicleView view) {
                                view.showMsg(errorMsg);
                                view.getVehicleInfoByAccountIdFailed();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        // No message is shown for a transport failure, and only the failure hook
                        // runs.
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<HomeVehicleView>() {
                            @Override
                            public void run(HomeVehicleView view) {
                                view.getVehicleInfoByAccountIdFailed();
                            }
                        });
                    }
                });
    }
}
