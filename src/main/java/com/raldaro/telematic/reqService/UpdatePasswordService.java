/*
 * Declares the two Retrofit calls of the password-reset flow: requesting a code and setting the
 * new password. Both paths begin with a slash, so Retrofit resolves them from the root of the base
 * URL's host.
 */
package com.raldaro.telematic.reqService;

import com.raldaro.telematic.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UpdatePasswordService {
    /**
     * 发送修改密码验证码
     */
    @POST("/user/sendUpdateCode")
    Call<ResponseBody<Object>> sendUpdateCode(@Query("appVesion") String appVersion, @Query("businessId") String businessId,
                                              @Query("phone") String phone);

    /**
     * 通过验证码修改密码
     */
    @FormUrlEncoded
    @POST("/user/updatePassword")
    Call<ResponseBody<Object>> updatePassword(@Query("appVesion") String appVesion, @Query("businessId") String businessId,
                                              @Query("code") String code, @Query("deviceId") String deviceId,
                                              @Query("mobileManufacturers") String mobileManufacturers,
                                              @Query("mobileModel") String mobileModel, @Field("password") String password,
                                              @Query("phone") String phone, @Query("systemVersion") String systemVersion,
                                              @Query("type") String type, @Field("oldPassword") String oldPassword);
}
