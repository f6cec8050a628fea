/*
 * Declares Retrofit calls for binding a vehicle to an account, looking up a vehicle by vin and
 * renaming a binding. Every argument travels as a query parameter on a POST, and each method
 * returns a Call that sends nothing until executed or enqueued.
 */
package com.raldaro.telematic.reqService;

import com.raldaro.telematic.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Java parameter names are free to change, but the query keys in the annotations are what the
 * server receives, such as appVesion and timId.
 */
public interface BindService {
    /**
     * 绑定车辆
     */
    @POST("/appClient/bindVehicle")
    Call<ResponseBody<Object>> bindVehicle(@Query("accountId") int accountId, @Query("appVesion") String appVesion,
                                            @Query("blueMac") String blueMac,@Query("blueName") String blueName,
                                            @Query("bluePassword") String bluePassword,@Query("businessId") String businessId,
                                            @Query("timId") String timId,@Query("vehicleName") String vehicleName,
                                            @Query("vin") String vin);

    /**
     * 根据vin查询车辆信息
     */
    @POST("/appClient/getVehicleInfoByVin")
    Call<ResponseBody<Object>> getVehicleInfoByVin(@Query("vin") String vin);
    /**
     * 车辆绑定名称修改
     */
    @POST("/appClient/updateVehicleBindName")
    Call<ResponseBody<Object>> updateVehicleBindName(@Query("vin") String vin,
                                                     @Query("vehicleName") String vehicleName);

}
