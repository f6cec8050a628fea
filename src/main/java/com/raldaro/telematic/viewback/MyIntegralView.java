package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.res.ResExchange;

import java.util.List;

public interface MyIntegralView extends BaseViewCallback {
    void showPrb();

    void hidePrb();

    /**
     * type (refresh or load more) comes with list success and failure; exchange success returns
     * the bean and its position.
     */
    void goodsListSuccess(List<ResExchange.RecordsBean> list, int type);

    void goodsListFailed(int type);

    void goodsExchangeSuccess(ResExchange.RecordsBean bean, int position);

    void goodsExchangeFailed();

}
