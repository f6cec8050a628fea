/*
 * Callbacks for viewing and saving an address: viewing success delivers a ResReceiveAddress, while
 * saving reports only success or failure.
 */
package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.res.ResReceiveAddress;

public interface ReceiveAddressView extends BaseViewCallback {
	void showPrb();

	void hidePrb();

	void viewAddressSuccess(ResReceiveAddress bean);

	void viewAddressFailed();

	void saveAddressSuccess();

	void saveAddressFailed();

}
