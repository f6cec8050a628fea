package com.raldaro.telematic.reqService;

import com.raldaro.telematic.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DynamicService {
    /**
     * 查询朋友圈列表
     * @param userId    用户id
     * @param pageNo    页面码
     * @param pageSize  页面大小
     * @return
     */
    @POST("experience/listByAccountId")
    Call<ResponseBody<Object>> listByAccountId(@Query("accountId") int userId,@Query("pageNo") int pageNo,@Query("pageSize") int pageSize);


    /**
     * 点赞
     */
    @POST("experienceLikes/save")
    Call<ResponseBody<Object>> save(@Query("accountId")int accountId, @Query("experienceId") int experienceId);

    /**
     * 删除动态
     * @param userId
     * @param id
     * @return
     */
    @POST("experience/delete")
    Call<ResponseBody<Object>> delete(@Query("accountId")int userId, @Query("id") int id);
}
