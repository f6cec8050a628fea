/*
 * Declares the Retrofit calls for reading a bound vehicle's details by VIN and renaming it.
 */
package com.raldaro.telematic.reqService;

import com.raldaro.telematic.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Both calls are POSTs whose parameters all travel in the query string, leaving the body empty.
 */
public interface VehicleInfoService {
    /**
     * 根据vin查询绑定车辆信息
     */
    @POST("/appClient/getVehicleBindInfoByVin")
    Call<ResponseBody<Object>> getVehicleBindInfoByVin(@Query("vin") String vin);

    /**
     * 车辆绑定名称修改
     */
    @POST("/appClient/updateVehicleBindName")
    Call<ResponseBody<Object>> updateVehicleBindName(@Query("vin") String vin,
                                                     @Query("vehicleName") String vehicleName);
}
