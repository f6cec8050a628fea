package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.res.ResUserExperience;

import java.util.List;

public interface DynamicView extends BaseViewCallback {
	void showPrb();

	void hidePrb();

	/**
	 * currentNum comes with both list outcomes; the like and delete callbacks return position to
	 * locate the affected item.
	 */
	void listSuccess(List<ResUserExperience.RecordsBean> list, int currentNum);

	void listFailed(int currentNum);

	void saveLikeSuccess(ResUserExperience.RecordsBean bean, int position);

	void saveLikeFailed();

	void deleteSuccess(int position);

	void deleteFailed();
}
