/*
 * Runs the vehicle-binding screen: each public method queues one asynchronous request on a service
 * built by RetrofitClient for the configured base URL, then reports to the BindView.
 * getVehicleInfoByVin shows progress, turns the loosely typed map in the response into a ResBind,
 * and passes it to the view; bindVehicle sends the binding fields and reports success or failure.
 * Every view call goes through ifViewAttached. On every failure path the view hides progress, gets
 * the message when there is one, and then gets that method's specific failure callback.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.model.res.ResBind;
import com.raldaro.telematic.reqService.BindService;
import com.raldaro.telematic.viewback.BindView;
import com.google.gson.internal.LinkedTreeMap;

/**
 * 绑定车辆的逻辑处理
 */
public class BindPresenter extends BasePresenter<BindView> {

    /**
     * 根据vin查询车辆信息
     */
    public void getVehicleInfoByVin(final String vin) {
        // Progress is shown before the request is queued, and both callback paths below call
        // hidePrb, including the no-data path that goes through onFailed.
        ifViewAttached(new ExecuteViewCallback<BindView>() {
            @Override
            public void run(BindView view) {
                view.showPrb();
            }
        });
        // enqueue is asynchronous: the method returns at once, and the results arrive only through
        // the callback.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), BindService.class).getVehicleInfoByVin(vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        // The body is declared as Object, so Gson returns a JSON object as a
                        // LinkedTreeMap; any other JSON shape makes this cast throw.
                        LinkedTreeMap<String, Object> m = (LinkedTreeMap<String, Object>) response.data;
                        // A null data field goes to this callback's own onFailed, so the view sees
                        // the same hide, message and failure sequence as a network error.
                        if (m == null) {
                            onFailed("未查询到车辆信息");
                            return;
                        }
                        // Gson reads JSON numbers inside an Object map as Double, hence the cast
                        // and intValue: 42 arrives as 42.0 and becomes 42. A missing or null keyId
                        // gives 0, and a string value would fail the cast.
                        int keyId = m.get("keyId") != null ? ((Double) m.get("keyId")).intValue() : 0;
                        // All other fields go through s(), so numeric values come out as Double
                        // text: a JSON 5 becomes "5.0". Arguments are positional and must stay in
                        // the order the ResBind constructor expects.
                        final ResBind resBind = new ResBind(keyId, s(m, "curDate"), s(m, "curTime"), s(m, "vin"), s(m, "licenseNum"),
                                s(m, "engineNumber"), s(m, "productionDate"), s(m, "materialsId"), s(m, "timId"), s(m, "onlineState"),
                                s(m, "registerServer"), s(m, "carName"), s(m, "onlineTime"), s(m, "vehicleOwnType"), s(m, "factoryId"),
                                s(m, "battery"), s(m, "vehicleProperty"), s(m, "tconfigure"));
                        // resBind is final so that the anonymous callback can capture it.
                        ifViewAttached(new ExecuteViewCallback<BindView>() {
                            @Override
                            public void run(BindView view) {
                                view.hidePrb();
                                view.getVehicleInfoByVinSuccess(resBind);
                            }
                        });
                    }

                    @Override
                    public void onFailed(final String msg) {
                        ifViewAttached(new ExecuteViewCallback<BindView>() {
                            @Override
                            public void run(BindView view) {
                                view.hidePrb();
                                // A null message skips the toast, but the failure callback still
                                // fires.
                                if (msg != null) {
                                    view.showMsg(msg);
                                }
                                view.getVehicleInfoByVinFailed();
                            }
                        });
                    }
                });
    }

    /**
     * 绑定车辆
     */
    public void bindVehicle(int accountId, String appVersion, String blueMac, String blueName, String bluePassword,
                            String businessId, String timId, String vehicleName, String vin) {
        // This method does not call showPrb itself, though both outcomes below call hidePrb.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), BindService.class)
                .bindVehicle(accountId, appVersion, blueMac, blueName, bluePassword, businessId, timId, vehicleName, vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        // The response data is not read; any successful response counts as a
                        // completed binding.
                        ifViewAttached(new ExecuteViewCallback<BindView>() {
                            @Override
                            public void run(BindView view) {
                                view.hidePrb();
                                view.bindSuccess();
                            }
                        });
                    }

                    @Override
                    public void onFailed(final String msg) {
                        ifViewAttached(new ExecuteViewCallback<BindView>() {
                            @Override
                            public void run(BindView view) {
                                view.hidePrb();
                                if (msg != null) {
                                    view.showMsg(msg);
                                }
                                view.bindFailed();
                            }
                        });
                    }
                });
    }

    /**
     * Returns null for a key that is absent or mapped to JSON null; otherwise it uses
     * String.valueOf, so numbers become Double text such as "5.0" and booleans become "true" or
     * "false".
     */
    private static String s(LinkedTreeMap<String, Object> m, String key) {
        Object o = m.get(key);
        return o == null ? null : String.valueOf(o);
    }
}
