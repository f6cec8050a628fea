package com.raldaro.telematic.reqService;

import com.raldaro.telematic.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FeedBackService {

    /**
     * 意见反馈
     *
     * @param accountId 账号id
     * @param content   评论内容
     * @param contact   联系方式，选填
     * @return
     */
    @POST("/accountOpinion/submit")
    Call<ResponseBody<Object>> submit(@Query("accountId") int accountId, @Query("content") String content,
                                      @Query("contact") String contact);
}
