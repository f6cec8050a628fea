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
                        ArrayList<LinkedTreeMap<String, Object>> data = (ArrayList<LinkedTreeMap<String, Object>>) response.data;
                        final ArrayList<ResVehicleInfo> resVehicleInfoList = new ArrayList<>();
                        if (data != null) {
                            for (int i = 0; i < data.size(); i++) {
                                LinkedTreeMap<String, Object> obj = data.get(i);
                                int id = obj.get("id") != null ? ((Double) obj.get("id")).intValue() : 0;
                                int accountId = obj.get("accountId") != null ? ((Double) obj.get("accountId")).intValue() : 0;
                                int type = obj.get("type") != null ? ((Double) obj.get("type")).intValue() : 0;
                                int isAlarm = obj.get("isAlarm") != null ? ((Double) obj.get("isAlarm")).intValue() : 0;
                                resVehicleInfoList.add(new ResVehicleInfo(id, (String) obj.get("vin"), accountId, (String) obj.get("blueMac"),
                                        (String) obj.get("blueName"), (String) obj.get("bluePassword"), (String) obj.get("startTime"),
                                        (String) obj.get("endTime"), type, isAlarm, (String) obj.get("vehicleName"), (String) obj.get("timId"),
                                        (String) obj.get("carName"), (String) obj.get("alreadyUsedTime")));
                            }
                        }
                        ifViewAttached(new ExecuteViewCallback<HomeVehicleView>() {
                            @Override
                            public void run(HomeVehicleView view) {
                                view.getVehicleInfoByAccountIdSuccess(resVehicleInfoList);
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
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
