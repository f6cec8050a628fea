/*
 * Drives the article screens: posting a comment, loading paged article lists, and requesting
 * article details, comments, the module list and a view-count increment. Each public method may
 * show a progress indicator, then sends one asynchronous request through a header-bearing
 * InfoService built on the configured base URL. The answer arrives in one of four hooks: success,
 * server status error, HTTP-code error or transport failure. Every hook calls its parent first and
 * touches the InfoSubView only inside ifViewAttached, so results for a detached view are dropped.
 * The list method turns nested response maps into model objects, and it alone decides case by case
 * whether to show the indicator.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.InfoConfig;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.ResponseBody;
import com.raldaro.telematic.http.RetrofitCallBack;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.model.InitDatas;
import com.raldaro.telematic.model.ResInfoModule;
import com.raldaro.telematic.model.res.ResInfoHotRecommend;
import com.raldaro.telematic.reqService.InfoService;
import com.raldaro.telematic.viewback.InfoSubView;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class InfoSubPresenter extends BasePresenter<InfoSubView> {

    public InfoSubPresenter() {
    }

    /**
     * Shows the indicator before sending, so each of the four hooks must hide it again, or the
     * indicator stays on screen.
     */
    public void articleComment(String content, String nickname, String articleId,int replyCommentId) {
        ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
            @Override
            public void run(InfoSubView view) {
                view.showPrb();
            }
        });
        // Arguments go out in the order article id, reply id, content, user id. The reply id is
        // sent as its decimal string, so 0 becomes "0". The user id is read from the shared
        // InitDatas instance at call time.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), InfoService.class)
                .articleComment(articleId, String.valueOf(replyCommentId), content, InitDatas.getInstance().getUserId()).enqueue(
                new RetrofitCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseBody<Object> body) {
                        // Nothing from the response body is passed on; the view learns only that
                        // the comment was accepted.
                        ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                            @Override
                            public void run(InfoSubView view) {
                                view.hidePrb();
                                view.articleCommentSuccess();
                            }
                        });

                    }

                    @Override
                    public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                        super.onResponseStatusError(call, body);
                        ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                            @Override
                            public void run(InfoSubView view) {
                                // The server message is read inside the callback, at the point
                                // where the view is known to be attached.
                                String msg = body.msg;
                                view.hidePrb();
                                view.showMsg(msg);
                            }
                        });
                    }

                    @Override
                    public void onHttpCode(int code) {
                        super.onHttpCode(code);
                        ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                            @Override
                            public void run(InfoSubView view) {
                                view.hidePrb();
                                // HTTP-code errors and transport failures both end in
                                // articleCommentFailed with no text; only a status error shows a
                                // server message.
                                view.articleCommentFailed();
                            }
                        });

                    }

                    @Override

                    public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                        super.onFailure(call, t);
                        ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                            @Override
                            public void run(InfoSubView view) {
                                view.hidePrb();
                                view.articleCommentFailed();
                            }
                        });
                    }
                }
        );
    }

    /**
     * list page acquisition
     */
    public void list(String type, int current, int size, final int moduleId, final int loadDataType) {
        ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
            @Override
            public void run(InfoSubView view) {
                // The indicator shows only when moduleId is 3 with REFRESH, or for
                // LOAD_MORE_RECOMMEND, LOAD_MORE_HOT or REFRESH_HOT in any module, because &&
                // binds tighter than ||. For example, module 2 with REFRESH shows nothing, while
                // module 2 with REFRESH_HOT shows it. The same test guards every hidePrb in the
                // hooks below, which keeps show and hide paired. Changing one copy without the
                // others either leaves the indicator stuck or hides one that was never shown.
                if (moduleId==3&&loadDataType==InfoConfig.REFRESH||loadDataType==InfoConfig.LOAD_MORE_RECOMMEND||
                        loadDataType==InfoConfig.LOAD_MORE_HOT||loadDataType==InfoConfig.REFRESH_HOT) {
                    view.showPrb();
                }
            }
        });
        // type, current, size and moduleId go to the service unchanged. moduleId and loadDataType
        // are final because the callbacks read them later, both to choose whether to hide the
        // indicator and to tell the view which load finished.
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), InfoService.class).
                list(type, current, size, moduleId).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        // Parsing runs inside the attach check, so nothing is parsed once the view
                        // is gone.
                        // No data is an empty page.
                        LinkedTreeMap data = body.data == null ? new LinkedTreeMap() : (LinkedTreeMap) body.data;
                        if (data != null) {
                            // total arrives from Gson as a Double; 42.0 gives 42, and a missing
                            // total leaves 0.
                            Object total = data.get("total");
                            int totalInt = 0;
                            ResInfoHotRecommend resInfoHotRecommend = new ResInfoHotRecommend();
                            if (total != null) {
                                totalInt = ((Double) total).intValue();
                            }
                            resInfoHotRecommend.setTotal(totalInt);
                            // An empty or missing records array gives an empty list while the
                            // total is still passed on.
                            ArrayList<LinkedTreeMap> records = (ArrayList<LinkedTreeMap>) data.get("records");
                            List<ResInfoHotRecommend.RecordsBean> recordsBeanList = new ArrayList<>();
                            for (int i = 0; records != null && i < records.size(); i++) {
                                LinkedTreeMap map = records.get(i);
                                // Each record wraps the article fields in a nested "article" map,
                                // while imgList sits beside that map on the record itself.
                                LinkedTreeMap articleMap = (LinkedTreeMap) map.get("article");
                                // Every numeric article field (id, typeId, authorId, viewTimes,
                                // moduleId) arrives as a Double and is truncated with intValue,
                                // defaulting to 0 when absent. String fields read as null when
                                // absent.
                                Object rawId = articleMap.get("id");
                                int id = 0;
                                if (rawId != null) {
                                    id = ((Double) rawId).intValue();
                                }
                                String title = (String) articleMap.get("title");
                                Object rawTypeId = articleMap.get("typeId");
                                int typeId = 0;
                                if (rawTypeId != null) {
                                    typeId = ((Double) rawTypeId).intValue();
                                }
                                String typeName = (String) articleMap.get("typename");
                                String moduleName = (String) articleMap.get("moduleName");
                                String content = (String) articleMap.get("content");
                                Object rawAuthorId = articleMap.get("authorId");
                                int authorId = 0;
                                if (rawAuthorId != null) {
                                    authorId = ((Double) rawAuthorId).intValue();
                                }
                                String createTime = (String) articleMap.get("createdTime");
                                String authorName = (String) articleMap.get("authorName");
                                Object viewTimes = articleMap.get("viewTimes");
                                int viewInt = 0;
                                if (viewTimes != null) {
                                    viewInt = ((Double) viewTimes).intValue();
                                }

                                String authorIcon = (String) articleMap.get("authorIcon");
                                // Named articleModuleId so that the moduleId parameter stays
                                // visible for the view callback below; a local with the same name
                                // would shadow it.
                                Object rawModuleId = articleMap.get("moduleId");
                                int articleModuleId = 0;
                                if (rawModuleId != null) {
                                    articleModuleId = ((Double) rawModuleId).intValue();
                                }

                                String description = (String) articleMap.get("description");
                                String publishTime = (String) articleMap.get("publishTime");
                                String contentBody = (String) articleMap.get("contentBody");
                                // The image list is cast, not copied, and is null when the record
                                // has no imgList entry.
                                ArrayList<String> imgList = (ArrayList<String>) map.get("imgList");
                                // The fifteen arguments are positional and must follow the
                                // ArticleBean constructor's order. Several neighbours share a
                                // type, so a swap would still compile and silently put values in
                                // the wrong fields.
                                ResInfoHotRecommend.RecordsBean.ArticleBean articleBean = new
                                        ResInfoHotRecommend.RecordsBean.ArticleBean(id, title, typeId, typeName, moduleName, content, authorId, createTime, authorName, viewInt, authorIcon, articleModuleId, description, publishTime, contentBody);
                                recordsBeanList.add(new ResInfoHotRecommend.RecordsBean(articleBean, imgList));
                            }
                            // This is the same test as before the request, so the indicator is
                            // hidden exactly when it was shown.
                            if (moduleId==3&&loadDataType==InfoConfig.REFRESH||loadDataType==InfoConfig.LOAD_MORE_RECOMMEND||
                                    loadDataType==InfoConfig.LOAD_MORE_HOT||loadDataType==InfoConfig.REFRESH_HOT) {
                                view.hidePrb();
                            }
                            // The view gets the parsed records along with moduleId, the total and
                            // loadDataType, so it can tell which module and which kind of load
                            // this page belongs to.
                            view.listinfoHotSuccess(recordsBeanList, moduleId,totalInt,loadDataType);
                        }
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        String msg = body.msg;
                        if (moduleId==3&&loadDataType==InfoConfig.REFRESH||loadDataType==InfoConfig.LOAD_MORE_RECOMMEND||
                                loadDataType==InfoConfig.LOAD_MORE_HOT||loadDataType==InfoConfig.REFRESH_HOT) {
                            view.hidePrb();
                        }
                        // On a status error the view first learns which load failed, and then
                        // shows the server's message.
                        view.listFailed(loadDataType);
                        view.showMsg(msg);
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        if (moduleId==3&&loadDataType==InfoConfig.REFRESH||loadDataType==InfoConfig.LOAD_MORE_RECOMMEND||
                                loadDataType==InfoConfig.LOAD_MORE_HOT||loadDataType==InfoConfig.REFRESH_HOT) {
                            view.hidePrb();
                        }
                        // HTTP-code errors pass only the load type to listFailed; no message is
                        // shown.
                        view.listFailed(loadDataType);
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        if (moduleId==3&&loadDataType==InfoConfig.REFRESH||loadDataType==InfoConfig.LOAD_MORE_RECOMMEND||
                                loadDataType==InfoConfig.LOAD_MORE_HOT||loadDataType==InfoConfig.REFRESH_HOT) {
                            view.hidePrb();
                        }
                        // A transport failure is handled exactly like an HTTP-code error.
                        view.listFailed(loadDataType);
                    }
                });
            }
        });
    }


    /**
     * Get article details
     *
     * @param articleId
     */
    public void getArticleDetailByArticleId(String articleId) {
        // The indicator is shown unconditionally for this call, so every hook hides it again.
        ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
            @Override
            public void run(InfoSubView view) {
                view.showPrb();
            }
        });

        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), InfoService.class)
                .getArticleDetailByArticleId(articleId).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        view.hidePrb();
                        // Success signals only completion; nothing from the response body reaches
                        // the view.
                        view.getArticleDetailByArticleIdSuccess();
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        String msg = body.msg;
                        view.hidePrb();
                        // A status error shows the server message and does not call the failed
                        // method, unlike the HTTP-code and transport hooks.
                        view.showMsg(msg);
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        view.hidePrb();
                        // HTTP-code errors and transport failures share the same failure callback,
                        // with no message.
                        view.getArticleDetailByArticleIdFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        view.hidePrb();
                        view.getArticleDetailByArticleIdFailed();
                    }
                });
            }
        });
    }

    /**
     * Follows the same pattern as the detail request. The indicator goes on before sending and is
     * hidden in each hook, and success is reported without any body data.
     */
    public void getArticleCommentByArticleId(String articleId) {
        ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
            @Override
            public void run(InfoSubView view) {
                view.showPrb();
            }
        });
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), InfoService.class)
                .getArticleCommentByArticleId(articleId).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        view.hidePrb();
                        // Only completion is signalled; the comments themselves are not read from
                        // the body here.
                        view.getArticleCommentByArticleIdSuccess();
                    }
                });

            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        String msg = body.msg;
                        view.hidePrb();
                        view.showMsg(msg);
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        view.hidePrb();
                        // HTTP-code errors and transport failures both call the failed method;
                        // only a status error shows text.
                        view.getArticleCommentByArticleIdFailed();
                    }
                });

            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        view.hidePrb();
                        view.getArticleCommentByArticleIdFailed();
                    }
                });
            }
        });
    }

    /**
     * Sends without showing the indicator first. The module list is parsed inside the attach
     * check, so nothing is built once the view is gone.
     */
    public void getAllArticleModule(String moduleName) {
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), InfoService.class)
                .getAllArticleModule(moduleName).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        // Each entry is a map with a Double id, truncated to int (3.0 gives 3,
                        // missing gives 0), and a moduleName string; an empty array delivers an
                        // empty list.
                        ArrayList<LinkedTreeMap> arrayList = (ArrayList<LinkedTreeMap>) body.data;
                        List<ResInfoModule> resInfoModuleList = new ArrayList<>();
                        for (int i = 0; i < arrayList.size(); i++) {
                            LinkedTreeMap map = arrayList.get(i);
                            Object id = map.get("id");
                            int idInt = 0;
                            if (id != null) {
                                idInt = ((Double) id).intValue();
                            }
                            // This local moduleName shadows the method parameter of the same name
                            // inside the loop; the parameter's value has already been sent with
                            // the request.
                            String moduleName= (String) map.get("moduleName");
                            resInfoModuleList.add(new ResInfoModule(idInt,moduleName));
                        }
                        view.getAllArticleModuleSuccess(resInfoModuleList);
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        String msg = body.msg;
                        view.hidePrb();
                        // A status error shows the server message, while HTTP-code errors and
                        // transport failures call getAllArticleModuleFailed with no message.
                        view.showMsg(msg);
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        view.hidePrb();
                        view.getAllArticleModuleFailed();
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        view.hidePrb();
                        view.getAllArticleModuleFailed();
                    }
                });
            }
        });
    }

    /**
     * Asks the server to count one more view of the article. The view is told nothing on success,
     * on an HTTP-code error or on a transport failure; only a status error reaches it, as the
     * server's message.
     */
    public void addViewTimes(String articleId) {
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), InfoService.class)
                .addViewTimes(articleId).enqueue(new RetrofitCallBack<Object>() {
            @Override
            public void onSuccess(ResponseBody<Object> body) {
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                    }
                });
            }

            @Override
            public void onResponseStatusError(Call<ResponseBody<Object>> call, final ResponseBody<Object> body) {
                super.onResponseStatusError(call, body);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                        // This is the only hook of this request that acts on the view.
                        view.showMsg(body.msg);
                    }
                });
            }

            @Override
            public void onHttpCode(int code) {
                super.onHttpCode(code);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                    }
                });
            }

            @Override
            public void onFailure(Call<ResponseBody<Object>> call, Throwable t) {
                super.onFailure(call, t);
                ifViewAttached(new ExecuteViewCallback<InfoSubView>() {
                    @Override
                    public void run(InfoSubView view) {
                    }
                });
            }
        });
    }
}
