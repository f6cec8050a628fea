package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.res.ResBindVehicleInfo;

/**
 * Callbacks for a vehicle-info screen: showing and hiding progress, and the success or failure of
 * loading binding info by vin and of renaming the binding.
 */
public interface VehicleInfoView extends BaseViewCallback {
    void showPrb();

    void hidePrb();

    void getVehicleBindInfoByVinSuccess(ResBindVehicleInfo resBindVehicleInfo);

    void getVehicleBindInfoByVinFailed();

    void updateVehicleBindNameSuccess();

    void updateVehicleBindNameFailed();
}
