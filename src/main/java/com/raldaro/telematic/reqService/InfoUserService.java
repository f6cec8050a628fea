/*
 * Declares calls for the shared experience feed: paging the list, liking an entry and listing an
 * account's likes.
 */
package com.raldaro.telematic.reqService;

import com.raldaro.telematic.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * list uses an absolute path while save and likeList are relative to the base URL's path; save
 * posts to the same endpoint and keys as the like call in DynamicService.
 */
public interface InfoUserService {
    /**
     * 查询朋友圈列表
     *
     * @param pageNo   页面码
     * @param pageSize 页面大小
     * @return
     */
    @POST("/experience/list")
    Call<ResponseBody<Object>> list(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * 点赞
     */
    @POST("experienceLikes/save")
    Call<ResponseBody<Object>> save(@Query("accountId") int accountId, @Query("experienceId") int experienceId);


    /**
     * 查询所有点赞
     */
    @POST("experienceLikes/list")
    Call<ResponseBody<Object>> likeList(@Query("accountId") int id);
}
