package com.raldaro.telematic.reqService;

import com.raldaro.telematic.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ExchangeDetailService {
    /**
     * 兑换历史
     * @param accountId 用户id
     * @param pageNo    页码
     * @param pageSize  页面大小
     * @return
     */
    @POST("goodsExchange/history")
    Call<ResponseBody<Object>> goodsExchangeHistory(@Query("accountId") int accountId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
}
