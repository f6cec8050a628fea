/*
 * Declares calls that fetch monthly and overall score rankings for an account.
 */
package com.raldaro.telematic.reqService;

import com.raldaro.telematic.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Both take only accountId and differ in endpoint alone.
 */
public interface IntegralRankService {
    /**
     * 查询月积分
     */
    @POST("accountScoreMonth/getScoreMonthRankingList")
    Call<ResponseBody<Object>> accountScoreMonth(@Query("accountId") int accountId);

    /**查询总积分
     * @param accountId
     * @return
     */
    @POST("accountScore/getScoreRankingList")
    Call<ResponseBody<Object>> accountScoreAll(@Query("accountId") int accountId);
}
