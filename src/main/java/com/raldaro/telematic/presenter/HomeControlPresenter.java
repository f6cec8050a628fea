/*
 * Sends vehicle commands (start, headlight, ambient light, alarm on/off) and status reads (control
 * poll, button states, live data, current trip, position, last alarm) through HomeService, and
 * delivers each result to HomeControlView as a model. Every request uses the inner Back callback,
 * which hands success a map, or null when data is not a JSON object. Back funnels the
 * status-error, HTTP-code and transport-failure callbacks into one fail path. Requests that call
 * showPrb first pass tip true, so failures also hide progress and show the server message. Polls
 * and data reads pass false and fail silently. start returns controlType so the page can call
 * vehicleControlPoll with the same value.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.model.res.ResAlarm;
import com.raldaro.telematic.model.res.ResButtonStatus;
import com.raldaro.telematic.model.res.ResEndRideDetail;
import com.raldaro.telematic.model.res.ResLocation;
import com.raldaro.telematic.model.res.ResPoll;
import com.raldaro.telematic.model.res.ResVehicleDetail;
import com.raldaro.telematic.reqService.HomeService;
import com.raldaro.telematic.viewback.HomeControlView;
import com.google.gson.internal.LinkedTreeMap;

import retrofit2.Call;

import static com.raldaro.telematic.presenter.HomeDetailPresenter.number;
import static com.raldaro.telematic.presenter.HomeDetailPresenter.text;

/**
 * 车辆控制(网络): 指令、控制轮询、按钮状态、实时数据、行程、报警
 */
public class HomeControlPresenter extends BasePresenter<HomeControlView> {

    /**
     * A HomeService is built for the current base URL on each call, and this class keeps no cached
     * instance.
     */
    private HomeService service() {
        return RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class);
    }

    /**
     * Progress is shown only when a view is attached, and the hiding is done either in a success
     * hook or by Back.fail when tip is true.
     */
    private void showPrb() {
        ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
            @Override
            public void run(HomeControlView view) {
                view.showPrb();
            }
        });
    }

    /**
     * 车辆启动/熄火, 成功后由页面按 controlType 轮询结果
     */
    public void start(String appVersion, String businessId, String instruction, String start, String vin, final int controlType) {
        showPrb();
        // With tip true, a failure hides progress and shows the server message before startFailed.
        // Success here does not call hidePrb.
        service().start(appVersion, businessId, instruction, start, vin).enqueue(new Back(true) {
            @Override
            void success(HomeControlView view, LinkedTreeMap<String, Object> data) {
                // controlType is never sent to the server; it is captured and returned so the
                // caller knows which command to poll for.
                view.startSuccess(controlType);
            }

            @Override
            void failed(HomeControlView view) {
                view.startFailed();
            }
        });
    }

    /**
     * 大灯 instruction: "01" 开, "02" 关
     */
    public void light(String appVersion, String businessId, String instruction, String start, String vin) {
        showPrb();
        service().light(appVersion, businessId, instruction, start, vin).enqueue(new Back(true) {
            @Override
            void success(HomeControlView view, LinkedTreeMap<String, Object> data) {
                view.lightSuccess();
            }

            @Override
            void failed(HomeControlView view) {
                view.lightFailed();
            }
        });
    }

    public void atmosphereLight(String appVersion, String businessId, final String instruction, String vin) {
        showPrb();
        // Success does not hide progress here, and instruction is captured so the view learns
        // which ambient-light state was requested.
        service().atmosphereLight(appVersion, businessId, instruction, vin).enqueue(new Back(true) {
            @Override
            void success(HomeControlView view, LinkedTreeMap<String, Object> data) {
                view.atmosphereLightSuccess(instruction);
            }

            @Override
            void failed(HomeControlView view) {
                view.atmosphereLightFailed();
            }
        });
    }

    public void vehicleControlPoll(String appVersion, String businessId, String vin, final int controlType) {
        // This request runs without progress, and with tip false a failure reaches only
        // vehicleControlPollFailed, with no message.
        service().vehicleControlPoll(appVersion, businessId, vin).enqueue(new Back(false) {
            @Override
            void success(HomeControlView view, LinkedTreeMap<String, Object> m) {
                // A null map yields a null ResPoll. Each field goes through text, so a missing key
                // is null and a numeric value appears in Gson's Double form: JSON 1 arrives as 1.0
                // and becomes "1.0".
                ResPoll resPoll = m == null ? null : new ResPoll(text(m.get("startResult")), text(m.get("startStatus")),
                        text(m.get("startFaultInfo")), text(m.get("lightResult")), text(m.get("lightStatus")),
                        text(m.get("lightFaultInfo")), text(m.get("atmosphereLightResult")),
                        text(m.get("atmosphereLightStatus")), text(m.get("atmosphereLightFaultInfo")));
                view.vehicleControlPollSuccess(resPoll, controlType);
            }

            @Override
            void failed(HomeControlView view) {
                view.vehicleControlPollFailed();
            }
        });
    }

    public void getVccButtonStatus(String vin) {
        service().getVccButtonStatus(vin).enqueue(new Back(false) {
            @Override
            void success(HomeControlView view, LinkedTreeMap<String, Object> m) {
                // number returns 0 for a missing key, and the int cast truncates. For example,
                // headLightStatus 1 arrives as 1.0 and becomes 1.
                ResButtonStatus status = m == null ? null : new ResButtonStatus((int) number(m.get("headLightStatus")),
                        (int) number(m.get("ambientLightColor")), (int) number(m.get("ambientLightStatus")),
                        (int) number(m.get("runingStatus")), (int) number(m.get("alarmStatus")),
                        (int) number(m.get("electronicFenceStatus")));
                view.getVccButtonStatusSuccess(status);
            }

            @Override
            void failed(HomeControlView view) {
                view.getVccButtonStatusFailed();
            }
        });
    }

    /**
     * 续航、电量、实时速度
     */
    public void getCurrentData(String vin) {
        service().getCurrentData(vin).enqueue(new Back(false) {
            @Override
            void success(HomeControlView view, LinkedTreeMap<String, Object> m) {
                // Range, charge and average speed are kept as strings via text. Null data passes a
                // null model to the view.
                view.getCurrentDataSuccess(m == null ? null : new ResVehicleDetail(text(m.get("range")),
                        text(m.get("electricityQuantity")), text(m.get("realTimeAvgSpeed"))));
            }

            @Override
            void failed(HomeControlView view) {
                view.getCurrentDataFailed();
            }
        });
    }

    /**
     * 本次行程: startTime 为骑行开始时间
     */
    public void getCurrentJournet(int accountId, String startTime, String vin) {
        service().getCurrentJournet(accountId, startTime, vin).enqueue(new Back(false) {
            @Override
            void success(HomeControlView view, LinkedTreeMap<String, Object> m) {
                // routeTime is narrowed to long, while distance and both speeds stay double.
                // Missing numeric keys become 0.
                view.getCurrentJournetSuccess(m == null ? null : new ResEndRideDetail(text(m.get("icon")),
                        (long) number(m.get("routeTime")), text(m.get("startCtTime")), text(m.get("endCtTime")),
                        number(m.get("distance")), number(m.get("averageSpeed")), number(m.get("maxSpeed"))));
            }

            @Override
            void failed(HomeControlView view) {
                view.getCurrentJournetFailed();
            }
        });
    }

    public void getCurrentPosition(String vin) {
        showPrb();
        service().getCurrentPosition(vin).enqueue(new Back(true) {
            @Override
            void success(HomeControlView view, LinkedTreeMap<String, Object> m) {
                view.hidePrb();
                // location returns null when data is missing, so the view may receive a null
                // position on success.
                view.getCurrentPositionSuccess(HomeDetailPresenter.location(m));
            }

            // This hook is empty, but Back with tip true has already hidden progress and shown any
            // server message.
            @Override
            void failed(HomeControlView view) {
            }
        });
    }

    public void turnOnTheAlarm(String vin) {
        showPrb();
        // Back with tip true hides progress on failure, and success hides it explicitly before
        // reporting.
        service().turnOnTheAlarm(vin).enqueue(new Back(true) {
            @Override
            void success(HomeControlView view, LinkedTreeMap<String, Object> data) {
                view.hidePrb();
                view.turnOnTheAlarmSuccess();
            }

            @Override
            void failed(HomeControlView view) {
                view.turnOnTheAlarmFailed();
            }
        });
    }

    /**
     * isShow 为 true 时(手动关闭)显示进度和失败提示; 开始骑行前的关闭不提示
     */
    public void turnOffTheAlarm(String vin, final boolean isShow) {
        // isShow drives both showPrb and Back's tip, so progress is hidden on every outcome
        // exactly when it was shown.
        if (isShow) {
            showPrb();
        }
        service().turnOffTheAlarm(vin).enqueue(new Back(isShow) {
            @Override
            void success(HomeControlView view, LinkedTreeMap<String, Object> data) {
                if (isShow) {
                    view.hidePrb();
                }
                view.turnOffTheAlarmSuccess();
            }

            @Override
            void failed(HomeControlView view) {
                view.turnOffTheAlarmFailed();
            }
        });
    }

    /**
     * 最近一条移动报警
     */
    public void getLastWarnInfoByVin(String vin) {
        showPrb();
        service().getLastWarnInfoByVin(vin).enqueue(new Back(true) {
            @Override
            void success(HomeControlView view, LinkedTreeMap<String, Object> m) {
                view.hidePrb();
                // Progress is already hidden at this point. Null data is reported as failure with
                // no message.
                if (m == null) {
                    view.getLastWarnInfoByVinFailed();
                    return;
                }
                ResAlarm resAlarm = new ResAlarm((int) number(m.get("keyId")), (long) number(m.get("pid")), text(m.get("vin")),
                        text(m.get("warnDate")), text(m.get("positionState")), text(m.get("latflag")), text(m.get("lonflag")),
                        text(m.get("latitude")), text(m.get("longitude")), text(m.get("type")), text(m.get("formattedAddress")));
                // addressDetail is not a constructor argument and is set afterwards.
                resAlarm.setAddressDetail(text(m.get("addressDetail")));
                view.getLastWarnInfoByVinSuccess(resAlarm);
            }

            @Override
            void failed(HomeControlView view) {
                view.getLastWarnInfoByVinFailed();
            }
        });
    }

    /**
     * 统一回调: data 为对象时交给 success; 失败时 tip 为 true 则关闭进度并提示服务端信息
     */
    private abstract class Back extends RetrofitCallBack<Object> {
        /**
         * tip selects whether fail hides progress and shows the server message, or only calls the
         * failed hook.
         */
        private final boolean tip;

        Back(boolean tip) {
            this.tip = tip;
        }

        abstract void success(HomeControlView view, LinkedTreeMap<String, Object> data);

        abstract void failed(HomeControlView view);

        @Override
        public void onSuccess(final ResponseBody<Object> response) {
            ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                @Override
                public void run(HomeControlView view) {
                    Object data = response.data;
                    // A data value that is not a JSON object, such as an array, a string or null,
                    // reaches success as null, so each success hook must handle null.
                    success(view, data instanceof LinkedTreeMap ? (LinkedTreeMap<String, Object>) data : null);
                }
            });
        }

        @Override
        public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
            super.onResponseStatusError(call, body);
            // The server message is passed on, and a null message skips showMsg.
            fail(body.msg);
        }

        @Override
        public void onHttpCode(int code) {
            super.onHttpCode(code);
            // HTTP-code and transport failures carry no message, so even with tip true only
            // progress is hidden.
            fail(null);
        }

        @Override
        public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
            super.onFailure(call, t);
            fail(null);
        }

        private void fail(final String msg) {
            ifViewAttached(new ExecuteViewCallback<HomeControlView>() {
                @Override
                public void run(HomeControlView view) {
                    // With tip false, progress and messages are left untouched.
                    if (tip) {
                        view.hidePrb();
                        if (msg != null) {
                            view.showMsg(msg);
                        }
                    }
                    // The failed hook runs whatever the value of tip, after any progress hiding.
                    failed(view);
                }
            });
        }
    }
}
