package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.res.ResUserExperience;

import java.util.List;

public interface DynamicView extends BaseViewCallback {
	void showPrb();

	void hidePrb();

	/**
	 * type (refresh or load more) comes with both list outcomes; the like and delete callbacks
	 * return position to locate the affected item.
	 */
	void listSuccess(List<ResUserExperience.RecordsBean> list, int type);

	void listFailed(int type);

	void saveLikeSuccess(ResUserExperience.RecordsBean bean, int position);

	void saveLikeFailed();

	void deleteSuccess(int position);

	void deleteFailed();
}
