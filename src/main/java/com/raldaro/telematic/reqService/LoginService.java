/*
 * Declares password login, a check of a unionId against an account, and login by unionId. Password
 * login sends the password in a form-encoded body while every other value goes in the query
 * string.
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
public interface LoginService {
    @FormUrlEncoded
    @POST("/user/login")
    Call<ResponseBody<Object>> login(@Query("appVesion")String appVesion, @Query("businessId")String businessId,
                                     @Query("deviceId")String deviceId, @Query("mobileManufacturers")String mobileManufacturers,
                                     @Query("mobileModel")String mobileModel, @Field("password")String password,
                                     @Query("systemVersion")String systemVersion, @Query("type")String type,
                                     @Query("phone")String phone);
   
    /**
     * 检查unionId有没有绑定账号
     * @param appVersion
     * @param businessId
     * @param unionId    服务端统一返回的
     * @param userId     微信/QQ分配的
     * @return 账号信息
     */
    @POST("/user/bandUnionId")
    Call<ResponseBody<Object>> bandUnionId(@Query("appVesion")String appVersion, @Query("businessId")String businessId,
                                            @Query("unionId")String unionId, @Query("userId")String userId);

    /**
     * Unlike login this call has no body: the unionId and device details all go in the query
     * string.
     */
    @POST("/user/loginByUnionId")
    Call<ResponseBody<Object>> loginByUnionId(@Query("appVesion")String appVersion, @Query("businessId")String businessId,
                                              @Query("deviceId")String deviceId, @Query("mobileManufacturers")String mobileManufacturers,
                                              @Query("mobileModel")String mobileModel,@Query("systemVersion")String systemVersion,
                                              @Query("type")String type,@Query("unionId") String unionId);

}
