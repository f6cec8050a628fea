/*
 * Callbacks for a vehicle self-check: progress show and hide, a ResVehicleCheck result on success,
 * and nothing on failure.
 */
package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.res.ResVehicleCheck;

public interface VehicleCheckView extends BaseViewCallback {
	void showPrb();

	void hidePrb();

	void getVehicleSelfCheckingSuccess(ResVehicleCheck bean);

	void getVehicleSelfCheckingFailed();

}
