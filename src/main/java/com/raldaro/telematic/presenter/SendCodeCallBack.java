/*
 * Turns a code-sending response into one done call: onSuccess passes true with no message and
 * onFailed passes false with the server's text, so presenters handle a single branch.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;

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
    public void onFailed(String msg) {
        done(false, msg);
    }
}
