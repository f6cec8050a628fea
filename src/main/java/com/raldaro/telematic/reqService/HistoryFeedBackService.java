/*
 * Declares the paged call for an account's history of submitted feedback.
 */
package com.raldaro.telematic.reqService;

import com.raldaro.telematic.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Page number and size are Strings and are sent as given; Retrofit omits a query parameter whose
 * value is null.
 */
public interface HistoryFeedBackService {
    /**
     * 历史反馈列表
     *
     * @param accountId 账号
     * @return
     */
    @POST("/accountOpinion/listHistory")
    Call<ResponseBody<Object>> listHistory(@Query("accountId") int accountId,
                                           @Query("pageNo") String pageNo,
                                           @Query("pageSize") String pageSize);
}
