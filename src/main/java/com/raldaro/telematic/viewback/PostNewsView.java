/*
 * Progress and result callbacks for a picture upload, with no data passed in either case.
 */
package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;

public interface PostNewsView  extends BaseViewCallback {
	void showPrb();

	void hidePrb();

	void uploadPicSuccess();

	void uploadPicFailed();

}
