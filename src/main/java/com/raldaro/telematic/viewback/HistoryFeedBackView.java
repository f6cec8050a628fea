/*
 * Callbacks for loading feedback history, which arrives as a list of ResHistoryFeedBack records;
 * the failure and progress callbacks carry no data.
 */
package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.res.ResHistoryFeedBack;

import java.util.List;

public interface HistoryFeedBackView extends BaseViewCallback {
	void showPrb();

	void hidePrb();

	void listHistorySuccess(List<ResHistoryFeedBack.RecordsBean> list);

	void listHistoryFailed();
}
