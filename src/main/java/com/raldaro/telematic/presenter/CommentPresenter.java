/*
 * Loads one post with all its comments, and posts a new comment, reporting to CommentView. list
 * turns the untyped Gson reply into a ResComment: the experience object becomes an ExperienceBean,
 * and each entry of experienceCommentList becomes an ExperienceCommentListBean, kept in server
 * order. save sends the comment and reports only success or failure, without reading the reply.
 * Both calls show progress first and each of their four callback paths hides it. Only a status
 * error also shows the server message, just before the failure callback.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.model.res.ResComment;
import com.raldaro.telematic.reqService.CommentService;
import com.raldaro.telematic.viewback.CommentView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 动态详情（含全部评论）和发表评论
 */
public class CommentPresenter extends BasePresenter<CommentView> {

    public void list(int id) {
        ifViewAttached(new ExecuteViewCallback<CommentView>() {
            @Override
            public void run(CommentView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), CommentService.class)
                .list(id).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> response) {
                // The reply is read as Object, so JSON objects arrive as LinkedTreeMap and JSON
                // arrays as ArrayList.
                LinkedTreeMap<String, Object> data = (LinkedTreeMap<String, Object>) response.data;
                ResComment resComment = null;
                // When data is null, resComment stays null and detailSuccess receives null rather
                // than a failure callback, so the view must handle a null bean.
                if (data != null) {
                    LinkedTreeMap<String, Object> exp = (LinkedTreeMap<String, Object>) data.get("experience");
                    ResComment.ExperienceBean experience = null;
                    // A reply without experience still builds a ResComment, with a null
                    // ExperienceBean.
                    if (exp != null) {
                        // likeTimes goes through InfoUserPresenter.toInt, while likes is true only
                        // for a JSON true; a missing field or any other value gives false.
                        experience = new ResComment.ExperienceBean((String) exp.get("authorName"),
                                (String) exp.get("authorIcon"), (String) exp.get("content"), (String) exp.get("imgs"),
                                (String) exp.get("createdTime"), InfoUserPresenter.toInt(exp.get("likeTimes")),
                                Boolean.TRUE.equals(exp.get("likes")));
                    }
                    // Starts empty, so a missing experienceCommentList gives an empty list, never
                    // null.
                    List<ResComment.ExperienceCommentListBean> comments = new ArrayList<>();
                    ArrayList<LinkedTreeMap<String, Object>> list =
                            (ArrayList<LinkedTreeMap<String, Object>>) data.get("experienceCommentList");
                    if (list != null) {
                        // Each element is cast as a JSON object; its four fields are cast to
                        // String, so an absent field becomes null.
                        for (LinkedTreeMap<String, Object> map : list) {
                            comments.add(new ResComment.ExperienceCommentListBean((String) map.get("accountName"),
                                    (String) map.get("accountIcon"), (String) map.get("comment"), (String) map.get("createdTime")));
                        }
                    }
                    resComment = new ResComment(experience, comments);
                }
                // Copied into a final local so the anonymous view callback can read it.
                final ResComment bean = resComment;
                ifViewAttached(new ExecuteViewCallback<CommentView>() {
                    @Override
                    public void run(CommentView view) {
                        view.hidePrb();
                        view.detailSuccess(bean);
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<CommentView>() {
                    @Override
                    public void run(CommentView view) {
                        view.hidePrb();
                        view.showMsg(body.msg);
                        view.detailFailed();
                    }
                });
            }

            // HTTP-code and network failures run the base handler first, then report detailFailed
            // with no message.
            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<CommentView>() {
                    @Override
                    public void run(CommentView view) {
                        view.hidePrb();
                        view.detailFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<CommentView>() {
                    @Override
                    public void run(CommentView view) {
                        view.hidePrb();
                        view.detailFailed();
                    }
                });
            }
        });
    }

    /**
     * The commenter's id comes from the caller, not from InitDatas.
     */
    public void save(int accountId, int experienceId, String comment) {
        ifViewAttached(new ExecuteViewCallback<CommentView>() {
            @Override
            public void run(CommentView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), CommentService.class)
                .save(accountId, experienceId, comment).enqueue(new RetrofitCallBack<Object>() {
            // The reply data is not read; commentSuccess carries nothing from the server.
            @Override
            public void onSuccess(ResponseBody<Object> response) {
                ifViewAttached(new ExecuteViewCallback<CommentView>() {
                    @Override
                    public void run(CommentView view) {
                        view.hidePrb();
                        view.commentSuccess();
                    }
                });
            }

            // The server message is shown between hiding progress and commentFailed.
            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<CommentView>() {
                    @Override
                    public void run(CommentView view) {
                        view.hidePrb();
                        view.showMsg(body.msg);
                        view.commentFailed();
                    }
                });
            }

            // As in list, the HTTP-code and network paths end in commentFailed with no message.
            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<CommentView>() {
                    @Override
                    public void run(CommentView view) {
                        view.hidePrb();
                        view.commentFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<CommentView>() {
                    @Override
                    public void run(CommentView view) {
                        view.hidePrb();
                        view.commentFailed();
                    }
                });
            }
        });
    }
}
