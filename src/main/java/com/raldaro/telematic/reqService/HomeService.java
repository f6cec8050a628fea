/*
 * Declares vin-based calls for the home screen: self-check, battery and real-time data, GPS
 * position, recent and current journeys, alarm switching and status, warning queries, and remote
 * commands for atmosphere light, headlight flashing and ignition. Command calls carry appVesion,
 * businessId, an instruction string and, for light and start, a start string. vehicleControlPoll
 * takes the same identifiers without an instruction.
 */
package com.raldaro.telematic.reqService;

import com.raldaro.telematic.http.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Most paths begin with a slash, which Retrofit resolves from the host root, replacing any path in
 * the base URL. getCurrentJournet is the only call that also needs an accountId and a startTime
 * string. Every call is a POST with query parameters and returns the generic ResponseBody wrapper,
 * so callers must unpack its data themselves.
 */
public interface HomeService {
    /**
     * 获取车辆自检信息
     */
    @POST("/carRealTimeData/getVehicleSelfChecking")
    Call<ResponseBody<Object>> getVehicleSelfChecking(@Query("vin") String vin);
    /**
     * 气氛灯指令
     */
    @POST("/vc/atmosphereLight")
    Call<ResponseBody<Object>> atmosphereLight(@Query("appVesion") String appVesion,@Query("businessId")String businessId,
                                               @Query("instruction")String instruction,@Query("vin") String vin);
    /**
     * 大灯闪烁指令
     */
    @POST("/vc/light")
    Call<ResponseBody<Object>> light(@Query("appVesion") String appVesion,@Query("businessId")String businessId,
                                               @Query("instruction")String instruction,@Query("start")String start,@Query("vin") String vin);

    /**
     * 车辆控制轮询
     */
    @POST("/vc/vehicleControlPoll")
    Call<ResponseBody<Object>> vehicleControlPoll(@Query("appVesion") String appVesion,@Query("businessId")String businessId,
                                         @Query("vin") String vin);
    /**
     * 车辆启动点火指令
     */
    @POST("/vc/start")
    Call<ResponseBody<Object>> start(@Query("appVesion") String appVesion,@Query("businessId")String businessId,
                                                      @Query("instruction")String instruction,@Query("start")String start,@Query("vin") String vin);

    /**
     * 获取车辆电量指令
     */
    @POST("/carRealTimeData/getVccButtonStatus")
    Call<ResponseBody<Object>> getVccButtonStatus(@Query("vin") String vin);

    /**
     * 获取车辆实时信息指令
     */
    @POST("/carRealTimeData/getCurrentData")
    Call<ResponseBody<Object>> getCurrentData(@Query("vin") String vin);

    /**
     * 获取近期任程
     */
    @POST("/vehicleHistoryJourney/getTotalJournet")
    Call<ResponseBody<Object>> getTotalJournet(@Query("vin") String vin);

    /**
     * 获取本次任程
     */
    @POST("/vehicleHistoryJourney/getCurrentJournet")
    Call<ResponseBody<Object>> getCurrentJournet(@Query("accountId") int accountId,
                                                 @Query("startTime") String startTime,
                                                 @Query("vin") String vin);

    /**
     *  获取车辆GPS信息（定位信息）
     */
    @POST("/carRealTimeData/getCurrentPosition")
    Call<ResponseBody<Object>> getCurrentPosition(@Query("vin") String vin);

    /**
     * 开启报警
     */
    @POST("/vehicleWarn/turnOnTheAlarm")
    Call<ResponseBody<Object>> turnOnTheAlarm(@Query("vin") String vin);

    /**
     * 关闭报警信息
     */
    @POST("/vehicleWarn/turnOffTheAlarm")
    Call<ResponseBody<Object>> turnOffTheAlarm(@Query("vin") String vin);

    /**
     * 根据vin获取报警状态
     */
    @POST("/vehicleWarn/getAlarmStatus")
    Call<ResponseBody<Object>> getAlarmStatus(@Query("vin") String vin);

    /**
     * 根据vin查询最近一条报警
     */
    @POST("/vehicleWarn/getLastWarnInfoByVin")
    Call<ResponseBody<Object>> getLastWarnInfoByVin(@Query("vin") String vin);

    /**
     * 根据vin查询报警详情
     */
    @POST("/vehicleWarn/getVehicleWarnDetail")
    Call<ResponseBody<Object>> getVehicleWarnDetail(@Query("vin") String vin);

    /**
     * 根据vin查询全部报警信息
     */
    @POST("/vehicleWarn/listVehicleWarnInfo")
    Call<ResponseBody<Object>> listVehicleWarnInfo(@Query("vin") String vin);
}
