/*
 * Declares the paged list of goods and the call that exchanges a good for an account.
 */
package com.raldaro.telematic.reqService;

import com.raldaro.telematic.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Both paths are relative to the base URL's path.
 */
public interface MyIntegralService {
    /**
     * 我的积分商品列表
     */
    @POST("goods/list")
    Call<ResponseBody<Object>> goodsList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
    /**
     * 我的积分 商品兑换
     */
    @POST("goodsExchange/exchange")
    Call<ResponseBody<Object>> goodsExchange(@Query("accountId") int accountId, @Query("goodsId") int goodsId);

}
