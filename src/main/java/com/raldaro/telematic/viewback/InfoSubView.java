package com.raldaro.telematic.viewback;

import com.raldaro.telematic.base.BaseViewCallback;
import com.raldaro.telematic.model.ResInfoModule;
import com.raldaro.telematic.model.res.ResInfoHotRecommend;

import java.util.List;

public interface InfoSubView extends BaseViewCallback {
	void showPrb();

	void hidePrb();

	/**
	 * Hot-list success carries total, pages and currentNum; failure keeps only currentNum to
	 * identify the page.
	 */
	void listinfoHotSuccess(List<ResInfoHotRecommend.RecordsBean> list, int total, int pages, int currentNum);

	void listFailed(int currentNum);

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
