package com.raldaro.telematic.presenter;

import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;

import retrofit2.Call;

/**
 * 发送验证码的回调（验证码登录、注册、找回密码共用）：结果都交给 done
 */
abstract class SendCodeCallBack extends RetrofitCallBack<Object> {

    /**
     * @param msg 服务端返回的失败原因，没有时为 null
     */
    abstract void done(boolean success, String msg);

    @Override
    public void onSuccess(ResponseBody<Object> response) {
        done(true, null);
    }

    @Override
    public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
        super.onResponseStatusError(call, body);
        done(false, body.msg);
    }

    @Override
    public void onHttpCode(int code) {
        super.onHttpCode(code);
        done(false, null);
    }

    @Override
    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
        super.onFailure(call, t);
        done(false, null);
    }
}
