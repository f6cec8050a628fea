package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.res.ResMe;
import com.raldaro.telematic.model.res.ResVehicleInfo;

import java.util.List;

public interface MeView extends BaseViewCallback {
    void showPrb();

    void hidePrb();

    void meSuccess(ResMe bean);

    void meFailed();

    void signInSuccess();

    void signInFailed();

    void showUnlogin();

    /**
     * List success passes back the request's type and bindType; unbind success returns the
     * vehicleId and position of the affected item.
     */
    void getVehicleInfoByAccountIdSuccess(List<ResVehicleInfo> list, int type, int bindType);

    void getVehicleInfoByAccountIdFailed();

    void unBindVehicleSuccess(String vehicleId, int position);

    void unBindVehicleFailed();

    void logoutSuccess();

    void logoutFailed();
}
