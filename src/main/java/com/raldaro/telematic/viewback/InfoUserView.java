package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.res.ResUserExperience;

import java.util.List;

public interface InfoUserView extends BaseViewCallback {
	void showPrb();

	void hidePrb();

	/**
	 * Same list and like callbacks as DynamicView, without delete; type and position tell the
	 * request and the item.
	 */
	void listSuccess(List<ResUserExperience.RecordsBean> list, int type);

	void listFailed(int type);

	void saveLikeSuccess(ResUserExperience.RecordsBean bean, int position);

	void saveLikeFailed();
}
