/*
 * Declares the two calls of phone-code login: requesting a login code for a phone, then logging in
 * with phone and code plus device details.
 */
package com.raldaro.telematic.reqService;

import com.raldaro.telematic.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Both methods post every value as a query parameter; the Java parameter appVersion is still sent
 * under the key appVesion, so renaming it has no effect on the wire.
 */
public interface CodeLoginService {
    /**
     * 验证码登录
     * @param phone
     * @param code
     * @return
     */
    @POST("/user/loginByPhoneCode")
    Call<ResponseBody<Object>> loginByPhoneCode(@Query("appVesion")String appVesion, @Query("businessId")String businessId,
                                              @Query("deviceId")String deviceId, @Query("mobileManufacturers")String mobileManufacturers,
                                              @Query("mobileModel")String mobileModel, @Query("systemVersion")String systemVersion,
                                              @Query("type")String type,@Query("phone")String phone,@Query("code")String code);
    /**
     * 发送登录验证码
     * @param appVersion
     * @param businessId
     * @param phone
     * @return
     */
    @POST("/user/sendLoginCode")
    Call<ResponseBody<Object>> sendLoginCode(@Query("appVesion")String appVersion, @Query("businessId")String businessId,
                                           @Query("phone")String phone);
}
