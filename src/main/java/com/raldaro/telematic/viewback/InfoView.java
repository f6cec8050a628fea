/*
 * Callbacks for loading all article types: success delivers a list of ResInfoType, and failure
 * carries no data.
 */
package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.ResInfoType;

import java.util.List;

public interface InfoView  extends BaseViewCallback {
	void showPrb();

	void hidePrb();

	void getAllArticleTypeSuccess(List<ResInfoType> list);

	void getAllArticleTypeFailed();

}
