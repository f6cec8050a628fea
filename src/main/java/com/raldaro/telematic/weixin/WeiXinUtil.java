/*
 * Holds one shared WeChat API handle. regToWx creates and registers it with the application
 * context and returns the instance for chaining; loginWeiXin sends an authorization request with
 * the snsapi_userinfo scope. regToWx must run first, since api is set nowhere else.
 */
package com.raldaro.telematic.weixin;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录：注册到微信并发送授权请求
 */
public class WeiXinUtil {

    private static final String APP_ID = "YOUR_WEIXIN_APP_ID";

    private static final WeiXinUtil INSTANCE = new WeiXinUtil();
    private IWXAPI api;

    public static WeiXinUtil getInstance() {
        return INSTANCE;
    }

    public WeiXinUtil regToWx(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
        return this;
    }

    public void loginWeiXin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }
}
