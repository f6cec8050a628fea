package com.raldaro.telematic.reqService;

import com.raldaro.telematic.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface InfoService {
    /**
     * 获取所有资讯模块
     *
     * @param id
     * @return
     */
    @POST("/article/getAllArticleModule")
    Call<ResponseBody<Object>> getAllArticleModule(@Query("id") String id);

    /**
     * 获取所有的资讯类型
     *
     * @return
     */
    @POST("/article/getAllArticleType")
    Call<ResponseBody<Object>> getAllArticleType();

    /**
     * 获取指定类型、指定模块的
     * 文章列表
     *
     * @param typeId
     * @param pageNo
     * @param pageSize
     * @param moduleId
     * @return
     */
    @POST("/article/list")
    Call<ResponseBody<Object>> list(@Query("typeId") String typeId,@Query("pageNo") int pageNo,@Query("pageSize") int pageSize, @Query("moduleId") int moduleId);

    /**
     * 根据文章id
     * 获取文章详情
     *
     * @param articleId
     * @return
     */
    @POST("/article/getArticleDetailByArticleId")
    Call<ResponseBody<Object>> getArticleDetailByArticleId(@Query("articleId") String articleId);

    /**
     * 根据文章id
     * 获取所有评论列表
     *
     * @param articleId
     * @return
     */
    @POST("/article/getArticleCommentByArticleId")
    Call<ResponseBody<Object>> getArticleCommentByArticleId(@Query("articleId") String articleId);

    /**
     * 文章评论发表评论
     *
     * @param articleId
     * @param commentId
     * @param comment
     * @param accountId
     * @return
     */
    @POST("/article/articleComment")
    Call<ResponseBody<Object>> articleComment(@Query("articleId") String articleId, @Query("commentId") String commentId,
                                              @Query("comment") String comment, @Query("accountId") int accountId);

    /**
     * 增加浏览量
     *
     * @param articleId
     * @return
     */
    @POST("/article/addViewTimes")
    Call<ResponseBody<Object>> addViewTimes(@Query("articleId") String articleId);
}
