package com.raldaro.telematic.reqService;

import com.raldaro.telematic.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ReceiveAddressService {
    /**
     * 查看地址
     *
     * @param id 用户id
     * @return
     */
    @POST("goodsExchange/viewAddress")
    Call<ResponseBody<Object>> viewAddress(@Query("id") int id);

    /**
     * 地址保存
     * @param id        用户id
     * @param name      收货名称
     * @param phone     收货电话
     * @param region    行政区域
     * @param address   详细地址
     * @param remarks   备注
     * @return
     */
    @POST("goodsExchange/saveAddress" )
    Call<ResponseBody<Object>> saveAddress(@Query("id") int id,@Query("name") String name,
                                           @Query("phone") String phone,
                                           @Query("region") String region,
                                           @Query("address") String address,
                                           @Query("remarks") String remarks);
}
