/*
 * Callbacks that show and hide progress, with success and failure pairs for logging in and for
 * requesting a code.
 */
package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;

public interface CodeLoginView extends BaseViewCallback {
    void showPrb();
    void hidePrb();
    void LoginSuccess();
    void LoginFailed();
    void codeSuccess();
    void codeFailed();
}
