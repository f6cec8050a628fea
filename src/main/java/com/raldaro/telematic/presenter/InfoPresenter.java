/*
 * Fetches the list of article types from the server and hands it to the attached InfoView as
 * ResInfoType objects, or reports that the fetch failed. The request goes out asynchronously
 * through a header-bearing InfoService built on the configured base URL. Each callback hook runs
 * its parent behaviour first and reaches the view only through ifViewAttached, so a view that has
 * gone receives nothing.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.model.ResInfoType;
import com.raldaro.telematic.reqService.InfoService;
import com.raldaro.telematic.viewback.InfoView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class InfoPresenter extends BasePresenter<InfoView> {

    public InfoPresenter() {
    }

    /**
     * Fires the request and returns at once; the result arrives later in one of the four
     * overridden hooks. No progress indicator is shown or hidden for this call.
     */
    public void getAllArticleType() {
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), InfoService.class)
                .getAllArticleType().enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(final ResponseBody<Object> body) {
                // The call is typed with Object, so Gson yields a list of untyped maps whose
                // numbers are Double; an id of 7.0 becomes 7 through intValue, and a missing id
                // becomes 0.
                ArrayList<LinkedTreeMap> arrayList = (ArrayList<LinkedTreeMap>) body.data;
                List<ResInfoType> resInfoTypeList = new ArrayList<>();
                // An empty array gives an empty list, which is still delivered to the view as a
                // success.
                for (int i = 0; i < arrayList.size(); i++) {
                    LinkedTreeMap map = arrayList.get(i);
                    Object rawId = map.get("id");
                    int id = 0;
                    if (rawId != null) {
                        id = ((Double) rawId).intValue();
                    }
                    String typename = (String) map.get("typename");
                    resInfoTypeList.add(new ResInfoType(id, typename));
                }
                // Parsing happens before the attach check, so the list is built even when no view
                // is attached to receive it.
                ifViewAttached(new ExecuteViewCallback<InfoView>() {
                    @Override
                    public void run(InfoView view) {
                        view.getAllArticleTypeSuccess(resInfoTypeList);
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<InfoView>() {
                    @Override
                    public void run(InfoView view) {
                        // A server status error shows the server's message rather than calling the
                        // failure method.
                        view.showMsg(body.msg);
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<InfoView>() {
                    @Override
                    public void run(InfoView view) {
                        // HTTP-code errors and transport failures both end in the same failure
                        // callback, with no message shown.
                        view.getAllArticleTypeFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<InfoView>() {
                    @Override
                    public void run(InfoView view) {
                        view.getAllArticleTypeFailed();
                    }
                });
            }
        });
    }
}
