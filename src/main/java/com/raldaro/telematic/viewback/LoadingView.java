/*
 * Callbacks for loading the home page: success carries the ResLocation result with an isLogin
 * flag, and failure carries nothing.
 */
package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.res.ResLoading;

public interface LoadingView extends BaseViewCallback {
  void  appHomePageSuccess(ResLoading loadingBean, boolean isLogin);

	void  appHomePageFailed();
}
