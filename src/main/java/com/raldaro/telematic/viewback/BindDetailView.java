/*
 * Callbacks for a progress indicator and for whether fetching vehicle info by user succeeded or
 * failed.
 */
package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;

public interface BindDetailView extends BaseViewCallback {
    void showPrb();
    void hidePrb();
    void getVehicleInfoByUserIdSuccess();
    void getVehicleInfoByUserFailed();

}
