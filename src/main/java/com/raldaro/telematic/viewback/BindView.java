/*
 * Callbacks for looking up vehicle info by VIN, which returns a ResBind on success, and for
 * binding, which reports only its outcome.
 */
package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.res.ResBind;

public interface BindView extends BaseViewCallback {
	void showPrb();

	void hidePrb();

	void getVehicleInfoByVinSuccess(ResBind bean);

	void getVehicleInfoByVinFailed();

	void bindSuccess();

	void bindFailed();
}
