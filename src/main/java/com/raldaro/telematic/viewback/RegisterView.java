/*
 * Progress callbacks plus success and failure pairs for registering and for requesting a code,
 * none of which carry data.
 */
package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;

public interface RegisterView extends BaseViewCallback {
    void showPrb();

    void hidePrb();

    void registerSuccess();

    void registerFailed();

    void codeSuccess();

    void codeFailed();

}
