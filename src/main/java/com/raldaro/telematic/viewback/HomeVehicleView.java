package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.res.ResVehicleInfo;

import java.util.List;

public interface HomeVehicleView extends BaseViewCallback {
    void showPrb();
    void hidePrb();

    /**
     * The vehicle list arrives whole, without MeView's type and bindType.
     */
    void getVehicleInfoByAccountIdSuccess(List<ResVehicleInfo> list);
    void getVehicleInfoByAccountIdFailed();

}
