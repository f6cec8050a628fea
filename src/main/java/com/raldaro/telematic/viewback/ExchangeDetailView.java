package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.res.ResExchangeDetail;

import java.util.List;

public interface ExchangeDetailView extends BaseViewCallback {
    void showPrb();

    void hidePrb();

    /**
     * type is passed on both outcomes, so the handler knows whether a result refreshes (0) or
     * loads more (1).
     */
    void goodsExchangeHistorySuccess(List<ResExchangeDetail.RecordsBean> list, int type);

    void goodsExchangeHistoryFailed(int type);
}
