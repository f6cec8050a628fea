package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.res.ResFence;
import com.raldaro.telematic.model.res.ResLocation;

public interface FenceView extends BaseViewCallback {
	void showPrb();

	void hidePrb();

	void getCurrentPositionSuccess(ResLocation bean);

	void getCurrentPositionFailed();

	void getFenceSuccess(ResFence bean);

	void getFenceFailed();

	/**
	 * saveFenceSuccess carries the status that was sent (-1 for a delete); a failed save only shows its message.
	 */
	void saveFenceSuccess(int status);
}
