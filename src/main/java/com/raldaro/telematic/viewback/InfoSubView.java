package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.ResInfoModule;
import com.raldaro.telematic.model.res.ResInfoHotRecommend;

import java.util.List;

public interface InfoSubView extends BaseViewCallback {
	void showPrb();

	void hidePrb();

	/**
	 * List success carries the module id, the total and the load type; failure keeps only the
	 * load type to identify the request.
	 */
	void listinfoHotSuccess(List<ResInfoHotRecommend.RecordsBean> list, int moduleId, int total, int loadDataType);

	void listFailed(int loadDataType);

	void getAllArticleModuleSuccess(List<ResInfoModule> list);

	void getAllArticleModuleFailed();

	/**
	 * The article detail and comment callbacks carry no data.
	 */
	void getArticleDetailByArticleIdSuccess();

	void getArticleDetailByArticleIdFailed();

	void getArticleCommentByArticleIdSuccess();

	void getArticleCommentByArticleIdFailed();

	void articleCommentSuccess();

	void articleCommentFailed();
}
