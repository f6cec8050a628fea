/*
 * Loads and saves the delivery address stored under a record id. Both methods call showPrb,
 * enqueue on the service from getHeadService, and in each overridden RetrofitCallBack method call
 * hidePrb before reporting success or failure. viewAddress turns the untyped data map into a
 * ResReceiveAddress and treats a reply without data as a failure; saveAddress ignores the reply's
 * data. Server status errors are the only failures that pass a message to showMsg.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.model.res.ResReceiveAddress;
import com.raldaro.telematic.reqService.ReceiveAddressService;
import com.raldaro.telematic.viewback.ReceiveAddressView;
import com.google.gson.internal.LinkedTreeMap;

import retrofit2.Call;

/**
 * 订单收货地址: 查看与保存
 */
public class ReceiveAddressPresenter extends BasePresenter<ReceiveAddressView> {

    /**
     * id selects the record whose address is fetched. The result reaches the view only through the
     * callbacks below.
     */
    public void viewAddress(int id) {
        ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
            @Override
            public void run(ReceiveAddressView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), ReceiveAddressService.class)
                .viewAddress(id)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        // Every field is cast straight to String, so a missing key leaves that
                        // field null while the address object is still built.
                        LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) response.data;
                        final ResReceiveAddress address = data == null ? null : new ResReceiveAddress((String) data.get("name"),
                                (String) data.get("phone"), (String) data.get("region"), (String) data.get("address"),
                                (String) data.get("remarks"));
                        ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                            @Override
                            public void run(ReceiveAddressView view) {
                                view.hidePrb();
                                // A successful reply without data is reported through
                                // viewAddressFailed, with no message, instead of passing null on
                                // to the view.
                                if (address != null) {
                                    view.viewAddressSuccess(address);
                                } else {
                                    view.viewAddressFailed();
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        // msg is captured before the view callback so the inner class can read it
                        // as a final local.
                        final String errorMsg = body.msg;
                        ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                            @Override
                            public void run(ReceiveAddressView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                                view.viewAddressFailed();
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int code) {
                        // HTTP-code errors end in hidePrb and viewAddressFailed, without showing a
                        // message.
                        super.onHttpCode(code);
                        ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                            @Override
                            public void run(ReceiveAddressView view) {
                                view.hidePrb();
                                view.viewAddressFailed();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        // Transport failures are handled the same way as HTTP-code errors: no
                        // message, just viewAddressFailed.
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                            @Override
                            public void run(ReceiveAddressView view) {
                                view.hidePrb();
                                view.viewAddressFailed();
                            }
                        });
                    }
                });
    }

    /**
     * All five text values are sent as given, with no checks here, and id names the record the
     * address is saved to.
     */
    public void saveAddress(int id, String name, String phone, String region, String address, String remarks) {
        ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
            @Override
            public void run(ReceiveAddressView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), ReceiveAddressService.class)
                .saveAddress(id, name, phone, region, address, remarks)
                .enqueue(new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> response) {
                        // The reply's data is never read; any envelope that reaches onSuccess
                        // counts as saved.
                        ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                            @Override
                            public void run(ReceiveAddressView view) {
                                view.hidePrb();
                                view.saveAddressSuccess();
                            }
                        });
                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        // Only this path shows the server's msg before saveAddressFailed.
                        final String errorMsg = body.msg;
                        ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                            @Override
                            public void run(ReceiveAddressView view) {
                                view.hidePrb();
                                view.showMsg(errorMsg);
                                view.saveAddressFailed();
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int code) {
                        // HTTP-code errors call saveAddressFailed without a message.
                        super.onHttpCode(code);
                        ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                            @Override
                            public void run(ReceiveAddressView view) {
                                view.hidePrb();
                                view.saveAddressFailed();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        // Transport failures also end in hidePrb and saveAddressFailed with no
                        // message, so the view cannot tell the three failure paths apart except by
                        // whether showMsg was called first.
                        ifViewAttached(new ExecuteViewCallback<ReceiveAddressView>() {
                            @Override
                            public void run(ReceiveAddressView view) {
                                view.hidePrb();
                                view.saveAddressFailed();
                            }
                        });
                    }
                });
    }
}
