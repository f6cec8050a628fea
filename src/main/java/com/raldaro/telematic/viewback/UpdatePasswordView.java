/*
 * Progress callbacks plus success and failure pairs for updating a password and for requesting a
 * code, with no data in any of them.
 */
package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;

public interface UpdatePasswordView extends BaseViewCallback {
    void showPrb();
    void hidePrb();
    void updatePasswordSuccess();
    void updatePasswordFailed();
    void codeSuccess();
    void codeFailed();

}
