/*
 * Backs the electronic-fence screen for one vehicle, identified by vin. getCurrentPosition fetches
 * the vehicle's position through HomeService, getFence loads the fence stored for the signed-in
 * account and that vin, and saveFence uploads a fence. Replies are parsed with HomeDetailPresenter
 * helpers: location for the position, and text and number for fence fields. Each request here
 * overrides a single onFailed(String) for errors instead of separate status, HTTP and network
 * callbacks. Only saveFence touches the progress indicator.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.req.ReqFence;
import com.raldaro.telematic.model.res.ResFence;
import com.raldaro.telematic.model.res.ResLocation;
import com.raldaro.telematic.reqService.FenceService;
import com.raldaro.telematic.reqService.HomeService;
import com.raldaro.telematic.viewback.FenceView;
import com.google.gson.internal.LinkedTreeMap;

/**
 * 电子围栏：车辆位置、已存围栏、保存和删除（状态-1）
 */
public class FencePresenter extends BasePresenter<FenceView> {

    /**
     * No progress is shown; a reply whose data yields no location is reported as
     * getCurrentPositionFailed, not as success.
     */
    public void getCurrentPosition(final String vin) {
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), HomeService.class).getCurrentPosition(vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        // The result of HomeDetailPresenter.location is checked for null below
                        // before it reaches the view.
                        final ResLocation location = HomeDetailPresenter.location((LinkedTreeMap<String, Object>) response.data);
                        ifViewAttached(new ExecuteViewCallback<FenceView>() {
                            @Override
                            public void run(FenceView view) {
                                if (location != null) {
                                    view.getCurrentPositionSuccess(location);
                                } else {
                                    view.getCurrentPositionFailed();
                                }
                            }
                        });
                    }

                    // A null errorMsg skips the message, but getCurrentPositionFailed still fires.
                    @Override
                    public void onFailed(final String errorMsg) {
                        ifViewAttached(new ExecuteViewCallback<FenceView>() {
                            @Override
                            public void run(FenceView view) {
                                if (errorMsg != null) {
                                    view.showMsg(errorMsg);
                                }
                                view.getCurrentPositionFailed();
                            }
                        });
                    }
                });
    }

    public void getFence(final String vin) {
        // The account id is read from InitDatas when the request is built.
        int accountId = InitDatas.getInstance().getUserId();
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), FenceService.class).getElectronicFenceInfoByVin(accountId, vin)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) response.data;
                        // A null data is sent into this callback's own onFailed(null), so the view
                        // gets getFenceFailed with no message.
                        if (data == null) {
                            onFailed(null);
                            return;
                        }
                        // points is read through text and the numeric fields through number;
                        // polygonNumber and status are narrowed with an (int) cast.
                        final ResFence resFence = new ResFence(HomeDetailPresenter.text(data.get("points")),
                                HomeDetailPresenter.number(data.get("radius")),
                                (int) HomeDetailPresenter.number(data.get("polygonNumber")),
                                HomeDetailPresenter.number(data.get("rotationAngle")),
                                (int) HomeDetailPresenter.number(data.get("status")));
                        ifViewAttached(new ExecuteViewCallback<FenceView>() {
                            @Override
                            public void run(FenceView view) {
                                view.getFenceSuccess(resFence);
                            }
                        });
                    }

                    // A null errorMsg, as from the empty-data case above, shows nothing before
                    // getFenceFailed.
                    @Override
                    public void onFailed(final String errorMsg) {
                        ifViewAttached(new ExecuteViewCallback<FenceView>() {
                            @Override
                            public void run(FenceView view) {
                                if (errorMsg != null) {
                                    view.showMsg(errorMsg);
                                }
                                view.getFenceFailed();
                            }
                        });
                    }
                });
    }

    /**
     * 保存围栏；status为-1时删除。成功后把这个status交给页面
     */
    public void saveFence(String vin, int type, String points, float radius, int number, String polyPoints, final int status, double rotationAngle) {
        // Both saveFence callbacks hide this indicator again.
        ifViewAttached(new ExecuteViewCallback<FenceView>() {
            @Override
            public void run(FenceView view) {
                view.showPrb();
            }
        });
        // 半径按输入的数值上传（经字符串转换，不带float的多余位数）
        ReqFence req = new ReqFence(vin, InitDatas.getInstance().getUserId(), type, points, Double.valueOf(String.valueOf(radius)),
                number, polyPoints, status, rotationAngle);
        // Widening 0.1f straight to double gives 0.10000000149011612, while String.valueOf(0.1f)
        // is "0.1" and Double.valueOf of that gives 0.1, the radius placed in ReqFence.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), FenceService.class).saveElectronicFenceInfo(req)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        // The reply data is not read; saveFenceSuccess receives the status that
                        // was passed to saveFence.
                        ifViewAttached(new ExecuteViewCallback<FenceView>() {
                            @Override
                            public void run(FenceView view) {
                                view.hidePrb();
                                view.saveFenceSuccess(status);
                            }
                        });
                    }

                    // Errors hide progress and show the message when one is present; no failure
                    // callback on FenceView is called here.
                    @Override
                    public void onFailed(final String errorMsg) {
                        ifViewAttached(new ExecuteViewCallback<FenceView>() {
                            @Override
                            public void run(FenceView view) {
                                view.hidePrb();
                                if (errorMsg != null) {
                                    view.showMsg(errorMsg);
                                }
                            }
                        });
                    }
                });
    }
}
