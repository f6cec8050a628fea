/*
 * Callbacks for account updates and portrait uploads; a successful upload hands back a URL string,
 * and the other outcomes carry nothing.
 */
package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;

public interface PersonalView extends BaseViewCallback {
	void showPrb();

	void hidePrb();

	void updateAccountSuccess();

	void updateAccountFailed();

	void uploadPortraitSuccess(String url);

	void uploadPortraitFailed();
}
