package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.res.ResExchangeDetail;

import java.util.List;

public interface ExchangeDetailView extends BaseViewCallback {
    void showPrb();

    void hidePrb();

    /**
     * currentNum is passed on both outcomes, so the handler knows which page a result belongs to.
     */
    void goodsExchangeHistorySuccess(List<ResExchangeDetail.RecordsBean> list, int currentNum);

    void goodsExchangeHistoryFailed(int currentNum);
}
