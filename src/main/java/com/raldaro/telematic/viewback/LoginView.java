package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;

/**
 * Login reports through loginSuceess and loginFailed, and neither carries data.
 */
public interface LoginView  extends BaseViewCallback {
  void  showPrb();

  void  hidePrb();

	void  loginSuceess();

	void  loginFailed();

}
