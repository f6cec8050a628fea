package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.res.ResIntegralRank;

public interface IntegralRankView extends BaseViewCallback {
	void showPrb();

	void hidePrb();

	/**
	 * accountScoreSuccess here carries one ResIntegralRank bean, not a list.
	 */
	void accountScoreSuccess(ResIntegralRank bean);

	void accountScoreFailed();

}
