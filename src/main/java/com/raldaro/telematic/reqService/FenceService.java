/*
 * Declares calls that save an electronic fence and read the fence for an account and vin.
 */
package com.raldaro.telematic.reqService;

import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.model.req.ReqFence;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths lack a leading slash, so Retrofit resolves them under the base URL's path rather than at
 * the host root.
 */
public interface FenceService {
    /**
     * The ReqFence object becomes the request body through the converter configured on the
     * Retrofit instance.
     */
    @POST("electronicFence/saveElectronicFenceInfo")
    Call<ResponseBody<Object>> saveElectronicFenceInfo(@Body ReqFence req);

    /**
     * Both identifiers travel as query parameters.
     */
    @POST("electronicFence/getElectronicFenceInfoByVin")
    Call<ResponseBody<Object>> getElectronicFenceInfoByVin(@Query("accountId") int accountId, @Query("vin") String vin);
}
