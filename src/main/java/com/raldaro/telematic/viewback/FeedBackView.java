/*
 * Progress and result callbacks for submitting feedback; none of them carry data.
 */
package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;

public interface FeedBackView extends BaseViewCallback {
	void showPrb();

	void hidePrb();

	void submitSuccess();

	void submitFailed();
}
