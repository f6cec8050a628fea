/*
 * Declares profile calls with account-name and phone parameters, plus a portrait upload as a
 * multipart file.
 */
package com.raldaro.telematic.reqService;

import com.raldaro.telematic.http.ResponseBody;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * These methods share paths with MeService but send different query keys.
 */
public interface PersonalService {

    /**
     * 注销账号
     * @param username
     * @return
     */
    @POST("/user/logout")
    Call<ResponseBody<Object>> logout(@Query("appVesion") String appVesion, @Query("businessId")String businessId,
                                      @Query("username")String username);
    /**
     * 修改账户信息
     * @param username
     * @return
     */
    @POST("/user/updateAccount")
    Call<ResponseBody<Object>> updateAccount(@Query("appVesion") String appVesion, @Query("businessId")String businessId,
                                              @Query("icon")String icon, @Query("sex")String sex,@Query("userId")int userId
            ,@Query("username")String username);
    /**
     * 查询个人信息
     * @param phone
     * @return
     */
    @POST("/user/getAppAccount")
    Call<ResponseBody<Object>> getAppAccount(@Query("appVesion") String appVesion, @Query("businessId")String businessId,
                                                    @Query("phone")String phone);

    /**
     * The single MultipartBody.Part carries its own part name and headers. The return type is
     * Call<Object> rather than the ResponseBody wrapper, so callers receive the converted raw
     * response.
     */
    @Multipart
    @POST("/files")
    Call<Object> uploadPortrait(@Query("uploadType") String uploadType,
                                @Part MultipartBody.Part file);
}
