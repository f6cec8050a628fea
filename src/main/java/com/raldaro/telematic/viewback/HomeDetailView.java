/*
 * Callbacks for showing the current position as a ResLocation and the total journey data as a
 * ResAllRideDetail, each with a failure case that carries no data.
 */
package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.res.ResAllRideDetail;
import com.raldaro.telematic.model.res.ResLocation;

public interface HomeDetailView extends BaseViewCallback {
	void showPrb();

	void hidePrb();

	void getCurrentPositionSuccess(ResLocation bean);

	void getCurrentPositionFailed();

	void getTotalJournetSuccess(ResAllRideDetail bean);

	void getTotalJournetFailed();
}
