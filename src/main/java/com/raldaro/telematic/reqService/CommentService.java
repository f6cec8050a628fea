/*
 * Declares calls that load one experience entry by id and post a comment on it.
 */
package com.raldaro.telematic.reqService;

import com.raldaro.telematic.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * In save the Java names differ from the keys: userId is sent as accountId and id as experienceId.
 */
public interface CommentService {
    /**
     * 查看评论
     * @param id
     * @return
     */
    @POST("/experience/detail")
    Call<ResponseBody<Object>> list(@Query("id")int id);


    /**
     * 提交评论
     */
    @POST("/experienceComment/save")
    Call<ResponseBody<Object>> save(@Query("accountId")int userId, @Query("experienceId")int id, @Query("comment")String comment);
}
