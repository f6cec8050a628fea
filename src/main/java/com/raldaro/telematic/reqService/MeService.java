/*
 * Declares account calls: logout, updating the phone, reading the profile by userId, daily sign-in
 * and unbinding a vehicle.
 */
package com.raldaro.telematic.reqService;

import com.raldaro.telematic.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * PersonalService posts to the same logout, updateAccount and getAppAccount paths with different
 * parameters; the server receives whichever set the chosen interface sends.
 */
public interface MeService {
    /**
     * 注销账号
     * @return
     */
    @POST("/user/logout")
    Call<ResponseBody<Object>> logout();
    /**
     * 修改账户信息
     * @param phone
     * @return
     */
    @POST("/user/updateAccount")
    Call<ResponseBody<Object>> updateAccount(@Query("appVesion") String appVesion, @Query("businessId")String businessId,
                                              @Query("phone")String phone);
    /**
     * 查询个人信息
     * @param userId
     * @return
     */
    @POST("/user/getAppAccount")
    Call<ResponseBody<Object>> getAppAccount(@Query("userId")int userId);

    /**
     * 签到
     * @param accountId
     * @return
     */
    @POST("/user/sign")
    Call<ResponseBody<Object>> sign(@Query("accountId")int accountId);

    /**
     * 解绑车辆
     * @param  vin
     * @return
     */
    @POST("/appClient/unBindVehicle")
    Call<ResponseBody<Object>> unBindVehicle(@Query("vin")String vin,@Query("accountId")int accountId, @Query("type")int type);
}
