/*
 * Declares posting a new experience with images and updating one with or without new images, all
 * returning Call<Object>. Text fields go in the query string; image data, when present, goes in a
 * multipart body.
 */
package com.raldaro.telematic.reqService;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Annotation order on a method does not matter to Retrofit.
 */
public interface PostNewsService {
    /**
     * Each PartMap key becomes a part name with its RequestBody as content.
     */
    @POST("/experience/save")
    @Multipart
    Call<Object> uploadPic(@Query("uploadType") String uploadType,
                           @Query("accountId") int accountId,
                           @Query("content") String content,
                           @PartMap Map<String, RequestBody> map);

    /**
     * Without new files the update is a plain POST with everything, including imgs, in the query
     * string.
     */
    @POST("experience/update")
    Call<Object> updatePic(@Query("uploadType") String uploadType,
                           @Query("accountId") int accountId,
                           @Query("id") int id,
                           @Query("content") String content,
                           @Query("imgs") String imgs);
    /**
     * This overload shares the path and query keys of the one above but adds multipart parts; Java
     * picks between them by argument count at compile time.
     */
    @POST("experience/update")
    @Multipart
    Call<Object> updatePic(@Query("uploadType") String uploadType,
                           @Query("accountId") int accountId,
                           @Query("id") int id,
                           @Query("content") String content,
                           @Query("imgs") String imgs,
                           @PartMap Map<String, RequestBody> map);

}
