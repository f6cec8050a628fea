/*
 * Callbacks for loading a detail as a ResComment bean and for posting a comment; each has a
 * failure case that carries nothing.
 */
package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.res.ResComment;

public interface CommentView extends BaseViewCallback {
	void showPrb();

	void hidePrb();

	void detailSuccess(ResComment bean);

	void detailFailed();

	void commentSuccess();

	void commentFailed();
}
