package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;

/**
 * Login reports through loginSuccess and loginFailed, and neither carries data.
 */
public interface LoginView  extends BaseViewCallback {
  void  showPrb();

  void  hidePrb();

	void  loginSuccess();

	void  loginFailed();

}
