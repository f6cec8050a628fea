package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.res.ResUserExperience;

import java.util.List;

public interface InfoUserView extends BaseViewCallback {
	void showPrb();

	void hidePrb();

	/**
	 * Same list and like callbacks as DynamicView, without delete; currentNum and position locate
	 * the page and item.
	 */
	void listSuccess(List<ResUserExperience.RecordsBean> list, int currentNum);

	void listFailed(int currentNum);

	void saveLikeSuccess(ResUserExperience.RecordsBean bean, int position);

	void saveLikeFailed();
}
