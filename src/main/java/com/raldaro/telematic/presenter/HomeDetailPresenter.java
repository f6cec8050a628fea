/*
 * Loads cumulative trip totals and the vehicle's current position for the detail screen. It also
 * hosts the package-level static helpers location, text and number, which HomeControlPresenter
 * imports to turn Gson maps into models. Each request converts data on the callback, then delivers
 * it only while a view is attached. A status error shows the server message before the failure
 * hook, while an HTTP code or transport failure calls only the failure hook through a private
 * failed method.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.model.res.ResAllRideDetail;
import com.raldaro.telematic.model.res.ResLocation;
import com.raldaro.telematic.reqService.HomeService;
import com.raldaro.telematic.viewback.HomeDetailView;
import com.google.gson.internal.LinkedTreeMap;

import retrofit2.Call;

/**
 * 车辆详情页：累计行程和车辆当前位置
 */
public class HomeDetailPresenter extends BasePresenter<HomeDetailView> {

    public void getTotalJournet(final String vin) {
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class).getTotalJournet(vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) response.data;
                        // Missing data takes the same silent failure path as a transport error,
                        // with no message.
                        if (data == null) {
                            failed();
                            return;
                        }
                        // number gives 0 for missing keys, so a partial object shows zeros rather
                        // than failing.
                        final ResAllRideDetail detail = new ResAllRideDetail(number(data.get("totalDistance")),
                                number(data.get("averageSpeed")), number(data.get("maxSpeed")), number(data.get("totalViewTime")));
                        ifViewAttached(new ExecuteViewCallback<HomeDetailView>() {
                            @Override
                            public void run(HomeDetailView view) {
                                view.getTotalJournetSuccess(detail);
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        // The message is read into a final local for the runnable, and it is shown
                        // before the failure hook.
                        final String errorMsg = body.msg;
                        ifViewAttached(new ExecuteViewCallback<HomeDetailView>() {
                            @Override
                            public void run(HomeDetailView view) {
                                view.showMsg(errorMsg);
                                view.getTotalJournetFailed();
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int code) {
                        super.onHttpCode(code);
                        failed();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        failed();
                    }

                    // This failure hook is shared by the null-data, HTTP-code and
                    // transport-failure paths, and it shows no message.
                    private void failed() {
                        ifViewAttached(new ExecuteViewCallback<HomeDetailView>() {
                            @Override
                            public void run(HomeDetailView view) {
                                view.getTotalJournetFailed();
                            }
                        });
                    }
                });
    }

    public void getCurrentPosition(final String vin) {
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class).getCurrentPosition(vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        // Unlike getTotalJournet, null data is not a failure here: location
                        // returns null and the success hook still fires with it.
                        final ResLocation location = location((LinkedTreeMap<String, Object>) response.data);
                        ifViewAttached(new ExecuteViewCallback<HomeDetailView>() {
                            @Override
                            public void run(HomeDetailView view) {
                                view.getCurrentPositionSuccess(location);
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        final String errorMsg = body.msg;
                        ifViewAttached(new ExecuteViewCallback<HomeDetailView>() {
                            @Override
                            public void run(HomeDetailView view) {
                                view.showMsg(errorMsg);
                                view.getCurrentPositionFailed();
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int code) {
                        super.onHttpCode(code);
                        failed();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        failed();
                    }

                    // This hook is reached only from the HTTP-code and transport-failure
                    // callbacks.
                    private void failed() {
                        ifViewAttached(new ExecuteViewCallback<HomeDetailView>() {
                            @Override
                            public void run(HomeDetailView view) {
                                view.getCurrentPositionFailed();
                            }
                        });
                    }
                });
    }

    /**
     * 位置数据转为ResLocation；没有数据时为null（页面显示无定位）
     */
    static ResLocation location(LinkedTreeMap<String, Object> data) {
        if (data == null) {
            return null;
        }
        // Every field goes through text, so a missing key is null and a numeric coordinate keeps
        // Gson's Double form: 31.2 becomes "31.2".
        return new ResLocation(text(data.get("latitude")), text(data.get("longitude")),
                text(data.get("positionName")), text(data.get("currentTime")));
    }

    /**
     * Non-null values use String.valueOf, so a whole JSON number such as 5 arrives as Double 5.0
     * and becomes "5.0".
     */
    static String text(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    static double number(Object value) {
        // Null becomes 0. Otherwise the string form is parsed, so 12.5 or "12.5" both give 12.5,
        // and non-numeric text throws NumberFormatException.
        return value == null ? 0 : Double.valueOf(String.valueOf(value));
    }
}
