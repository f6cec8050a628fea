/*
 * Declares phone registration and the call that sends a registration code to a phone.
 */
package com.raldaro.telematic.reqService;

import com.raldaro.telematic.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation from these annotations at runtime.
 */
public interface RegisterService {
    /**
     * 注册
     * @param phone
     * @param code
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("/user/register")
    Call<ResponseBody<Object>> register(@Query("appVesion")String appVesion, @Query("businessId")String businessId,
                                        @Query("deviceId")String deviceId, @Query("mobileManufacturers")String mobileManufacturers,
                                        @Query("mobileModel")String mobileModel, @Field("password")String password,
                                        @Query("systemVersion")String systemVersion,@Query("type")String type,
                                        @Query("phone")String phone,@Query("code")String code, @Query("unionId")String unionId);

    /**
     * 发送注册验证码
     * @param appVersion
     * @param businessId
     * @param phone
     */
    @POST("/user/sendRegisterCode")
    Call<ResponseBody<Object>> sendRegisterCode(@Query("appVesion")String appVersion, @Query("businessId")String businessId,
                                                @Query("phone")String phone);
}
