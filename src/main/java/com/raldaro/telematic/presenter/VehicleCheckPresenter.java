/*
 * Fetches a vehicle's self-check result by VIN and turns the loosely typed response into a
 * ResVehicleCheck for the view. The response data arrives as nested string-keyed maps. Four
 * sections (voltage, temperature, current, MOS) are pulled out with map, and each flag is read
 * with b, so missing sections or fields become false instead of failing. A decoded result goes to
 * getVehicleSelfCheckingSuccess, while a null payload, a status error or a transport failure ends
 * in the private failed helper. This request neither shows nor hides a progress indicator.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.model.res.ResVehicleCheck;
import com.raldaro.telematic.reqService.HomeService;
import com.raldaro.telematic.viewback.VehicleCheckView;
import com.google.gson.internal.LinkedTreeMap;

import retrofit2.Call;

/**
 * 车辆自检
 */
public class VehicleCheckPresenter extends BasePresenter<VehicleCheckView> {

    public void getVehicleSelfChecking(String vin) {
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class).getVehicleSelfChecking(vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        // Gson decodes a JSON object held in an Object-typed field as a
                        // LinkedTreeMap, which is why the data is cast to one here.
                        LinkedTreeMap<String, Object> m = (LinkedTreeMap<String, Object>) response.data;
                        // A response with no data counts as a failure with no message to show.
                        if (m == null) {
                            failed(null);
                            return;
                        }
                        // Any section may be absent. map then returns an empty map, so every flag
                        // read from it below comes out false.
                        LinkedTreeMap<String, Object> v = map(m, "batteryVoltage");
                        LinkedTreeMap<String, Object> t = map(m, "batteryTemperature");
                        LinkedTreeMap<String, Object> e = map(m, "batteryElectrice");
                        LinkedTreeMap<String, Object> mos = map(m, "batteryMOS");
                        // Top-level flags such as shortCircuitProtection are read straight from m.
                        // For example, data {"batteryMOS": {"invalid": true}} gives a MOS bean
                        // with invalid true and every other flag false.
                        final ResVehicleCheck check = new ResVehicleCheck(
                                new ResVehicleCheck.BatteryVoltageBean(b(v, "overallUndervoltageProtection"), b(v, "overallOvervoltageProtection"),
                                        b(v, "singleUndervoltageProtection"), b(v, "singleOvervoltageProtection"), false),
                                new ResVehicleCheck.BatteryTemperatureBean(b(t, "dischargeLowTemperatureProtection"), b(t, "dischargeOverTemperatureProtection"),
                                        b(t, "chargingLowTemperatureProtection"), b(t, "chargingOverTemperatureProtection"), false),
                                new ResVehicleCheck.BatteryElectriceBean(b(e, "chargeingOverCurrentProtection"), b(e, "dischargeOverCurrentProtection"), false),
                                new ResVehicleCheck.BatteryMOSBean(b(mos, "invalid"), b(mos, "overtemperature"), false),
                                b(m, "shortCircuitProtection"), b(m, "samplingChip"), b(m, "chargingProtection"), b(m, "sampling"));
                        ifViewAttached(new ExecuteViewCallback<VehicleCheckView>() {
                            @Override
                            public void run(VehicleCheckView view) {
                                view.getVehicleSelfCheckingSuccess(check);
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        // The server's message is forwarded so failed can show it before reporting
                        // the failure.
                        failed(body.msg);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        // Transport failures pass null, so only getVehicleSelfCheckingFailed
                        // reaches the view.
                        failed(null);
                    }

                    // This is the failure path shared inside the callback. A null msg skips
                    // showMsg but still reports the failure.
                    private void failed(final String msg) {
                        ifViewAttached(new ExecuteViewCallback<VehicleCheckView>() {
                            @Override
                            public void run(VehicleCheckView view) {
                                if (msg != null) {
                                    view.showMsg(msg);
                                }
                                view.getVehicleSelfCheckingFailed();
                            }
                        });
                    }
                });
    }

    /**
     * Returns the nested map under key, or a new empty map when the key is missing, null or holds
     * a non-object value such as a string, so callers never get null.
     */
    private static LinkedTreeMap<String, Object> map(LinkedTreeMap<String, Object> m, String key) {
        Object o = m.get(key);
        return o instanceof LinkedTreeMap ? (LinkedTreeMap<String, Object>) o : new LinkedTreeMap<String, Object>();
    }

    /**
     * Returns true only for an actual Boolean true. A missing key, a null, or a string such as
     * "true" all read as false.
     */
    private static boolean b(LinkedTreeMap<String, Object> m, String key) {
        return Boolean.TRUE.equals(m.get(key));
    }
}
