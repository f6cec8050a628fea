/*
 * Declares the call that fetches the start-page image data.
 */
package com.raldaro.telematic.reqService;

import com.raldaro.telematic.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;

/**
 * Takes no parameters; the response is a generic ResponseBody.
 */
public interface LoadingService {
    /**
     * 获取启动页图片
     */
    @POST("appHomePage/getPhoto")
    Call<ResponseBody<Object>> appHomePage();

}
