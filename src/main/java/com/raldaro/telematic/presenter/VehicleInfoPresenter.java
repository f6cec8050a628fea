/*
 * Looks up and renames a vehicle binding for the attached VehicleInfoView through asynchronous
 * Retrofit calls on a header-carrying service built from the configured base URL. Each request
 * first shows the progress indicator, and each of the four overridden RetrofitCallBack hooks hides
 * it again. The lookup turns the untyped response data, a Gson LinkedTreeMap, into a
 * ResBindVehicleInfo before handing it to the view. Every view update goes through ifViewAttached
 * from the base presenter.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.model.res.ResBindVehicleInfo;
import com.raldaro.telematic.reqService.VehicleInfoService;
import com.raldaro.telematic.viewback.VehicleInfoView;
import com.google.gson.internal.LinkedTreeMap;

import retrofit2.Call;

/**
 * Holds no state of its own; each method builds its service and callback anew per request.
 */
public class VehicleInfoPresenter extends BasePresenter<VehicleInfoView> {
    /**
     * 根据vin查询车辆信息
     */
    public void getVehicleBindInfoByVin(final String vin) {
        // Progress is shown before the call is enqueued, so every callback hook below must hide it
        // again to keep the view balanced.
        ifViewAttached(new ExecuteViewCallback<VehicleInfoView>() {
            @Override
            public void run(VehicleInfoView view) {
                view.showPrb();
            }
        });
        // A new service is requested for every call, so the base URL currently held by UrlConfig
        // is read at request time.
        VehicleInfoService vehicleInfoService = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(),VehicleInfoService.class);
        vehicleInfoService.getVehicleBindInfoByVin(vin).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                // Because the call is typed as Object, Gson maps a JSON object in data to a
                // LinkedTreeMap of raw values; null data takes the failure branch below.
                LinkedTreeMap obj = (LinkedTreeMap) body.data;
                if(obj != null) {
                    // Gson stores JSON numbers as Double in an untyped map, so each numeric field
                    // is cast to Double and truncated with intValue; for example "id": 15 arrives
                    // as 15.0 and becomes 15, and an absent or null key yields 0.
                    int id = obj.get("id") != null ? ((Double)obj.get("id")).intValue() : 0;
                    int accountId = obj.get("accountId") != null ? ((Double)obj.get("accountId")).intValue() : 0;
                    int type = obj.get("type") != null ? ((Double)obj.get("type")).intValue() : 0;
                    int isAlarm = obj.get("isAlarm") != null ? ((Double)obj.get("isAlarm")).intValue() : 0;
                    // String fields are cast directly and stay null when the key is missing. Some
                    // keys differ from the local names: blueName feeds bleName, timId feeds
                    // connectId and carName feeds brand.
                    String bindVin = (String) obj.get("vin");
                    String blueMac = (String) obj.get("blueMac");
                    String bleName = (String) obj.get("blueName");
                    String blePassword = (String) obj.get("bluePassword");
                    String startTime = (String) obj.get("startTime");
                    String endTime = (String) obj.get("endTime");
                    String vehicleName = (String) obj.get("vehicleName");
                    String connectId = (String) obj.get("timId");
                    String brand = (String) obj.get("carName");
                    String alreadyUsedTime = (String) obj.get("alreadyUsedTime");
                    // Argument order must match the ResBindVehicleInfo constructor; the final
                    // local is captured by the view callback below.
                    final ResBindVehicleInfo resVehicleInfo = new ResBindVehicleInfo(
                            id,bindVin,accountId,blueMac,bleName,blePassword,startTime,endTime,type,isAlarm,vehicleName,connectId,brand,alreadyUsedTime);
                    ifViewAttached(new ExecuteViewCallback<VehicleInfoView>() {
                        @Override
                        public void run(VehicleInfoView view) {
                            view.hidePrb();
                            view.getVehicleBindInfoByVinSuccess(resVehicleInfo);
                        }
                    });
                } else {
                    // A successful response without data is reported to the view as a failed
                    // lookup, not as a message.
                    ifViewAttached(new ExecuteViewCallback<VehicleInfoView>() {
                        @Override
                        public void run(VehicleInfoView view) {
                            view.hidePrb();
                            view.getVehicleBindInfoByVinFailed();
                        }
                    });
                }
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                // The base handling runs first, then the view hides progress and shows the server
                // message.
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<VehicleInfoView>() {
                    @Override
                    public void run(VehicleInfoView view) {
                        view.hidePrb();
                        // body is read only when run executes, through the captured method
                        // parameter.
                        view.showMsg(body.msg);
                    }
                });
            }

            @Override
            public void onHttpCode(int httpCode) {
                // Here the view only hides progress; no message is passed on for the HTTP status
                // code.
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<VehicleInfoView>() {
                    @Override
                    public void run(VehicleInfoView view) {
                        view.hidePrb();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                // On failure the view likewise only clears the progress indicator.
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<VehicleInfoView>() {
                    @Override
                    public void run(VehicleInfoView view) {
                        view.hidePrb();
                    }
                });
            }
        });
    }

    /**
     * 修改车辆绑定名称
     */
    public void updateVehicleBindName(String vin,String vehicleName){
        // Same show-then-hide pattern as the lookup above.
        ifViewAttached(new ExecuteViewCallback<VehicleInfoView>() {
            @Override
            public void run(VehicleInfoView view) {
                view.showPrb();
            }
        });
        VehicleInfoService vehicleInfoService = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(),VehicleInfoService.class);
        // Both values are sent as query parameters; the response data is ignored.
        vehicleInfoService.updateVehicleBindName(vin,vehicleName).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                // Success carries no data to the view; it is only told that the rename completed.
                ifViewAttached(new ExecuteViewCallback<VehicleInfoView>() {
                    @Override
                    public void run(VehicleInfoView view) {
                        view.hidePrb();
                        view.updateVehicleBindNameSuccess();
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<VehicleInfoView>() {
                    // The message is copied into a field when this callback object is created, so
                    // run shows the value read at that moment.
                    final String errorMsg = body.msg;
                    @Override
                    public void run(VehicleInfoView view) {
                        view.hidePrb();
                        view.showMsg(errorMsg);
                    }
                });
            }

            @Override
            public void onHttpCode(int httpCode) {
                // Progress is cleared without a message, matching the lookup.
                super.onHttpCode(httpCode);
                ifViewAttached(new ExecuteViewCallback<VehicleInfoView>() {
                    @Override
                    public void run(VehicleInfoView view) {
                        view.hidePrb();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                // Failure only clears progress here as well.
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<VehicleInfoView>() {
                    @Override
                    public void run(VehicleInfoView view) {
                        view.hidePrb();
                    }
                });
            }
        });
    }
}
