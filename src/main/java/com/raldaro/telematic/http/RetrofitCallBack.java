/*
 * Base for Retrofit callbacks whose body is a ResponseBody; subclasses must implement onSuccess.
 * Overriding a failure hook replaces both its log line and its call to onFailed.
 */
package com.raldaro.telematic.http;

import com.raldaro.telematic.utils.LogSimba;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求回调：code "200" 走 onSuccess，其它 code 走 onResponseStatusError，
 * HTTP 非 2xx 走 onHttpCode，网络异常走 onFailure；这三种失败默认都再交给 onFailed。
 */
public abstract class RetrofitCallBack<T> implements Callback<ResponseBody<T>> {

    @Override
    public void onResponse(Call<ResponseBody<T>> call, Response<ResponseBody<T>> response) {
        ResponseBody<T> body = response.body();
        // A 2xx reply with no body is treated as an HTTP failure, so for example a 204 reaches
        // onHttpCode(204).
        if (response.isSuccessful() && body != null) {
            // The code is compared as a string, so a null code goes to onResponseStatusError.
            if ("200".equals(body.code)) {
                onSuccess(body);
            } else {
                onResponseStatusError(call, body);
            }
        } else {
            onHttpCode(response.code());
        }
    }

    public abstract void onSuccess(ResponseBody<T> response);

    public void onResponseStatusError(Call<ResponseBody<T>> call, ResponseBody<T> body) {
        LogSimba.E("code = " + body.code + ", msg = " + body.msg);
        onFailed(body.msg);
    }

    public void onHttpCode(int code) {
        LogSimba.E("http code = " + code);
        onFailed(null);
    }

    @Override
    public void onFailure(Call<ResponseBody<T>> call, Throwable t) {
        LogSimba.E("onFailure = " + t);
        onFailed(null);
    }

    /**
     * @param msg 服务端返回的失败原因，HTTP 或网络失败时为 null
     */
    public void onFailed(String msg) {
    }
}
