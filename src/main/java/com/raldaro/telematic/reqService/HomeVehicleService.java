/*
 * Declares the call that lists the vehicles bound to an account.
 */
package com.raldaro.telematic.reqService;

import com.raldaro.telematic.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The account id is sent as a query parameter on a POST.
 */
public interface HomeVehicleService {
    /**
     * 获取绑定车辆列表
     */
    @POST("/appClient/listByAccountId")
    Call<ResponseBody<Object>> getListByAccountId(@Query("accountId") int accountId);

}
