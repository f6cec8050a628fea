package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.res.ResExchange;

import java.util.List;

public interface MyIntegralView extends BaseViewCallback {
    void showPrb();

    void hidePrb();

    /**
     * currentNum comes with list success and failure; exchange success returns the bean and its
     * position.
     */
    void goodsListSuccess(List<ResExchange.RecordsBean> list, int currentNum);

    void goodsListFailed(int currentNum);

    void goodsExchangeSuccess(ResExchange.RecordsBean bean, int position);

    void goodsExchangeFailed();

}
