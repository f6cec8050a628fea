/*
 * Backs the MeView screen: it loads the account profile, lists the account's vehicles, unbinds a
 * vehicle, logs out and signs in for the day. Each of these runs as one asynchronous request built
 * with RetrofitClient.getHeadService and the base URL from UrlConfig. Replies reach the view only
 * through ifViewAttached callbacks. Because Gson delivers untyped JSON, the success handlers turn
 * LinkedTreeMap maps holding Double numbers into ResMe and ResVehicleInfo objects, and
 * toVehicleInfoList does this for the vehicle list. A 401 status makes getAppAccount and logout
 * call showUnlogin instead of showMsg. sign relies on the user id that LoginPresenter.login stores
 * in InitDatas.
 */
package com.raldaro.telematic.presenter;

import android.text.TextUtils;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.res.ResMe;
import com.raldaro.telematic.model.res.ResVehicleInfo;
import com.raldaro.telematic.reqService.HomeVehicleService;
import com.raldaro.telematic.reqService.MeService;
import com.raldaro.telematic.viewback.MeView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

import retrofit2.Call;

/**
 *
 * 我的逻辑处理
 */
public class MePresenter extends BasePresenter<MeView> {

    /**
     * Fetches the profile for accountId without calling showPrb first; if the reply's data is
     * null, no view method is called at all, not even hidePrb.
     */
    public void getAppAccount(final int accountId) {
        // Every request in this class uses getHeadService, whereas LoginPresenter builds its
        // requests with getService.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), MeService.class)
                .getAppAccount(accountId)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        // The profile arrives as a Gson LinkedTreeMap, and each numeric field is a
                        // Double narrowed with intValue or set to 0 when absent: likeCounts 7.0
                        // gives 7, and a missing score gives 0.
                        LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) response.data;
                        if (data != null) {
                            Double idData = (Double) data.get("id");
                            int id = 0;
                            if (idData != null) {
                                id = idData.intValue();
                            }
                            Double sexData = (Double) data.get("sex");
                            // Sex defaults to 0 here, while LoginPresenter.login uses 1.
                            int sex = 0;
                            if (sexData != null) {
                                sex = sexData.intValue();
                            }
                            String phone = (String) data.get("phone");
                            String username = (String) data.get("username");
                            String password = (String) data.get("password");
                            String unionId = (String) data.get("unionId");
                            String icon = (String) data.get("icon");
                            String createdTime = (String) data.get("createdTime");

                            String unionName = (String) data.get("unionName");

                            String level = (String) data.get("level");
                            String stage = (String) data.get("stage");
                            // Boolean.TRUE.equals turns a missing, null or non-boolean todayIsSign
                            // into false without needing a cast.
                            boolean todayIsSign = Boolean.TRUE.equals(data.get("todayIsSign"));

                            Double signDays = (Double) data.get("signDays");
                            int signDay = 0;
                            if (signDays != null) {
                                signDay = signDays.intValue();
                            }

                            Double useScoreData = (Double) data.get("useScore");
                            int useScore = 0;
                            if (useScoreData != null) {
                                useScore = useScoreData.intValue();
                            }

                            Double scoreData = (Double) data.get("score");
                            int score = 0;
                            if (scoreData != null) {
                                score = scoreData.intValue();
                            }

                            Double experienceCounts = (Double) data.get("experienceCounts");
                            int experienceCount = 0;
                            if (experienceCounts != null) {
                                experienceCount = experienceCounts.intValue();
                            }

                            Double likeCounts = (Double) data.get("likeCounts");
                            int likeCount = 0;
                            if (likeCounts != null) {
                                likeCount = likeCounts.intValue();
                            }

                            // Sex is passed on as text: a sex of 2.0 becomes 2 and then "2", and a
                            // missing sex becomes "0".
                            final ResMe resMe = new ResMe(id, username, password, phone, unionId, String.valueOf(sex),
                                    icon, createdTime, unionName, likeCount, experienceCount,
                                    score, useScore, signDay, level, stage, todayIsSign);
                            // hidePrb runs here although getAppAccount never calls showPrb itself.
                            ifViewAttached(new ExecuteViewCallback<MeView>() {
                                @Override
                                public void run(MeView view) {
                                    view.hidePrb();
                                    if (resMe != null)
                                        view.meSuccess(resMe);
                                }
                            });
                        }
                    }

                    // Does not call super.onResponseStatusError, so only the view reacts to a
                    // status error.
                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        // The outer callback hides the bar; a nested ifViewAttached then picks the
                        // reaction by status code.
                        ifViewAttached(new ExecuteViewCallback<MeView>() {
                            @Override
                            public void run(MeView view) {
                                view.hidePrb();
                                // TextUtils.equals accepts null, so a reply without a code goes to
                                // the message branch; only the string "401" leads to showUnlogin.
                                if (TextUtils.equals(body.code, "401")) {
                                    ifViewAttached(new ExecuteViewCallback<MeView>() {
                                        @Override
                                        public void run(MeView view) {
                                        view.showUnlogin();
                                        }
                                    });

                                } else {
                                    final String errorMsg = body.msg;
                                    ifViewAttached(new ExecuteViewCallback<MeView>() {
                                        @Override
                                        public void run(MeView view) {
                                            view.hidePrb();
                                            view.showMsg(errorMsg);
                                        }
                                    });
                                }
                            }
                        });
                    }

                    // Bad HTTP codes and transport failures end with meFailed, whereas status
                    // errors only show a message or the unlogin prompt.
                    @Override
                    public void onHttpCode(int code) {
                        super.onHttpCode(code);
                        ifViewAttached(new ExecuteViewCallback<MeView>() {
                            @Override
                            public void run(MeView view) {
                              view.hidePrb();
                            view.meFailed();
                            }
                        });

                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<MeView>() {
                            @Override
                            public void run(MeView view) {
                                view.hidePrb();
                                view.meFailed();
                            }
                        });

                    }
                });
    }

    /**
     * Shows the progress bar and loads the vehicles of accountId. type and bindType are not sent
     * with the request; they are passed back unchanged to getVehicleInfoByAccountIdSuccess along
     * with the list.
     */
    public void getListByAccountId(final int accountId, final int type,final int bindType) {
        ifViewAttached(new ExecuteViewCallback<MeView>() {
            @Override
            public void run(MeView view) {
                view.showPrb();
            }
        });
        // The request carries only accountId and goes through HomeVehicleService rather than
        // MeService.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeVehicleService.class).getListByAccountId(accountId)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        // Gson decodes a JSON array as an ArrayList of LinkedTreeMap, hence this
                        // cast; a null data field gives an empty list from toVehicleInfoList, not
                        // null.
                        final ArrayList<ResVehicleInfo> resVehicleInfoList = toVehicleInfoList((ArrayList<LinkedTreeMap<String, Object>>) response.data);
                        ifViewAttached(new ExecuteViewCallback<MeView>() {
                            @Override
                            public void run(MeView view) {
                                view.hidePrb();
                                view.getVehicleInfoByAccountIdSuccess(resVehicleInfoList, type,bindType);
                            }
                        });
                    }

                    // super is not called here, and the view only shows the server's msg, with no
                    // separate failure callback.
                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        final String errorMsg = body.msg;
                        ifViewAttached(new ExecuteViewCallback<MeView>() {
                            @Override
                            public void run(MeView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                            }
                        });
                    }

                    // Bad HTTP codes and transport failures only hide the bar; the view gets
                    // neither a message nor a failure callback for the list.
                    @Override
                    public void onHttpCode(int code) {
                        super.onHttpCode(code);
                        ifViewAttached(new ExecuteViewCallback<MeView>() {
                            @Override
                            public void run(MeView view) {
                                view.hidePrb();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<MeView>() {
                            @Override
                            public void run(MeView view) {
                                view.hidePrb();
                            }
                        });
                    }
                });
    }

    /**
     * Shows the progress bar and asks the server to unbind vin for accountId and bindType.
     */
    public void unBindVehicle(final String vin, int accountId,int bindType,final int position) {
        ifViewAttached(new ExecuteViewCallback<MeView>() {
            @Override
            public void run(MeView view) {
                view.showPrb();
            }
        });
        // Only vin, accountId and bindType go to the server; position stays local.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), MeService.class).unBindVehicle(vin, accountId,bindType)
                .enqueue(new RetrofitCallBack<Object>() {
                    // Nothing is read from the reply; the view gets back the vin and position
                    // given to this method.
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        ifViewAttached(new ExecuteViewCallback<MeView>() {
                            @Override
                            public void run(MeView view) {
                                view.hidePrb();
                                view.unBindVehicleSuccess(vin,position);
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        // This is the only status handler in this class that calls
                        // super.onResponseStatusError before reacting.
                        super.onResponseStatusError(call, body);
                        final String errorMsg = body.msg;
                        ifViewAttached(new ExecuteViewCallback<MeView>() {
                            @Override
                            public void run(MeView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                            }
                        });
                    }

                    // Failures other than a server status only hide the bar, with no message.
                    @Override
                    public void onHttpCode(int code) {
                        super.onHttpCode(code);
                        ifViewAttached(new ExecuteViewCallback<MeView>() {
                            @Override
                            public void run(MeView view) {
                                view.hidePrb();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<MeView>() {
                            @Override
                            public void run(MeView view) {
                                view.hidePrb();
                            }
                        });
                    }
                });
    }

    /**
     * Shows the progress bar and sends the logout request. Nothing in SPUtil or InitDatas is
     * cleared here, and success is signalled only through logoutSuccess.
     */
    public void logout() {
        ifViewAttached(new ExecuteViewCallback<MeView>() {
            @Override
            public void run(MeView view) {
                view.showPrb();
            }
        });
        // The logout request takes no parameters of its own.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), MeService.class).logout()
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        ifViewAttached(new ExecuteViewCallback<MeView>() {
                            @Override
                            public void run(MeView view) {
                                view.hidePrb();
                                view.logoutSuccess();
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {


                            // super is not called; a 401 status hides the bar and shows the
                            // unlogin prompt, and any other status shows the server's msg.
                            if (TextUtils.equals(body.code, "401")) {
                                ifViewAttached(new ExecuteViewCallback<MeView>() {
                                    @Override
                                    public void run(MeView view) {
                                        view.hidePrb();
                                        view.showUnlogin();
                                    }
                                });

                            } else {
                                final String errorMsg = body.msg;
                                ifViewAttached(new ExecuteViewCallback<MeView>() {
                                    @Override
                                    public void run(MeView view) {
                                        view.hidePrb();
                                        view.showMsg(errorMsg);
                                    }
                                });
                            }



                    }

                    // Bad HTTP codes and transport failures hide the bar without telling the view
                    // the logout failed.
                    @Override
                    public void onHttpCode(int code) {
                        super.onHttpCode(code);
                        ifViewAttached(new ExecuteViewCallback<MeView>() {
                            @Override
                            public void run(MeView view) {
                                view.hidePrb();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<MeView>() {
                            @Override
                            public void run(MeView view) {
                                view.hidePrb();
                            }
                        });
                    }
                });
    }

    /**
     * Signs in for the day for the user id held in InitDatas, which LoginPresenter.login sets
     * after a successful login; the id is read once, before the request is built.
     */
    public void sign() {
        int userId = InitDatas.getInstance().getUserId();
        ifViewAttached(new ExecuteViewCallback<MeView>() {
            @Override
            public void run(MeView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), MeService.class).sign(userId)
                .enqueue(new RetrofitCallBack<Object>() {
                    // signInSuccess receives no data, so updated signDays and todayIsSign values
                    // come only from a later getAppAccount.
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        ifViewAttached(new ExecuteViewCallback<MeView>() {
                            @Override
                            public void run(MeView view) {
                                view.hidePrb();
                                view.signInSuccess();
                            }
                        });
                    }

                    // A status error calls both signInFailed and showMsg with the server's msg,
                    // while the two handlers below call signInFailed with no message.
                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        final String errorMsg = body.msg;
                        ifViewAttached(new ExecuteViewCallback<MeView>() {
                            @Override
                            public void run(MeView view) {
                                view.hidePrb();
                                view.signInFailed();
                                view.showMsg(errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int code) {
                        super.onHttpCode(code);
                        ifViewAttached(new ExecuteViewCallback<MeView>() {
                            @Override
                            public void run(MeView view) {
                                view.hidePrb();
                                view.signInFailed();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<MeView>() {
                            @Override
                            public void run(MeView view) {
                                view.hidePrb();
                                view.signInFailed();
                            }
                        });
                    }
                });
    }

    /**
     * The vehicle records of /appClient/listByAccountId, as Gson reads them into LinkedTreeMap.
     */
    static ArrayList<ResVehicleInfo> toVehicleInfoList(ArrayList<LinkedTreeMap<String, Object>> data) {
        // The returned list is never null and keeps the server's order; a null input gives an
        // empty list.
        final ArrayList<ResVehicleInfo> resVehicleInfoList = new ArrayList<>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                LinkedTreeMap<String, Object> resVehicleInfo = data.get(i);
                // Each numeric field is a Gson Double narrowed with intValue, which truncates, and
                // defaults to 0 when absent: a record with id 15.0 and type 2.0 gives id 15, type
                // 2, accountId 0 and isAlarm 0.
                Double idData = (Double) resVehicleInfo.get("id");
                int id = 0;
                if (idData != null) {
                    id = idData.intValue();
                }

                Double accountIdData = (Double) resVehicleInfo.get("accountId");
                int accountId = 0;
                if (accountIdData != null) {
                    accountId = accountIdData.intValue();
                }

                Double typeData = (Double) resVehicleInfo.get("type");
                int type = 0;
                if (typeData != null) {
                    type = typeData.intValue();
                }

                Double isAlarmData = (Double) resVehicleInfo.get("isAlarm");
                int isAlarm = 0;
                if (isAlarmData != null) {
                    isAlarm = isAlarmData.intValue();
                }

                // String fields stay null when their key is missing.
                String vin = (String) resVehicleInfo.get("vin");
                String blueMac = (String) resVehicleInfo.get("blueMac");
                String blueName = (String) resVehicleInfo.get("blueName");
                String bluePassword = (String) resVehicleInfo.get("bluePassword");
                String startTime = (String) resVehicleInfo.get("startTime");
                String endTime = (String) resVehicleInfo.get("endTime");

                String vehicleName = (String) resVehicleInfo.get("vehicleName");
                String timId = (String) resVehicleInfo.get("timId");
                String carName = (String) resVehicleInfo.get("carName");
                String alreadyUsedTime = (String) resVehicleInfo.get("alreadyUsedTime");
                // The arguments must follow the ResVehicleInfo constructor order, in which vin
                // comes second, before accountId, unlike the order in which the fields are read
                // above.
                resVehicleInfoList.add(new ResVehicleInfo(id, vin, accountId, blueMac, blueName, bluePassword
                        , startTime, endTime, type, isAlarm, vehicleName, timId, carName, alreadyUsedTime));
            }
        }
        return resVehicleInfoList;
    }

}
