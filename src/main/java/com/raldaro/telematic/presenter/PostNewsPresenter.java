/*
 * Publishes a new post or edits an existing one, sending the chosen images as multipart parts.
 * uploadPic and updatePic each call showPrb, build their parts with toParts, and enqueue with a
 * Callback from callBack. That callback calls hidePrb and then uploadPicSuccess or uploadPicFailed
 * for both operations. Success is judged from the code string in the raw body, not from the HTTP
 * status alone.
 */
package com.raldaro.telematic.presenter;

import com.raldaro.telematic.base.BasePresenter;
import com.raldaro.telematic.config.UrlConfig;
import com.raldaro.telematic.http.RetrofitClient;
import com.raldaro.telematic.reqService.PostNewsService;
import com.raldaro.telematic.viewback.PostNewsView;
import com.google.gson.internal.LinkedTreeMap;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发布动态 / 修改动态（图片以 multipart 文件上传）
 */
public class PostNewsPresenter extends BasePresenter<PostNewsView> {

    /**
     * Fixed first argument passed to every service call in this presenter.
     */
    private static final String UPLOAD_TYPE = "experience";

    /**
     * pics 中的 File 作为新图片上传
     */
    public void uploadPic(int accountId, String content, List<?> pics) {
        ifViewAttached(new ExecuteViewCallback<PostNewsView>() {
            @Override
            public void run(PostNewsView view) {
                view.showPrb();
            }
        });
        // Only File entries in pics become parts. Entries of any other type are skipped, but they
        // still use up an index.
        Map<String, RequestBody> map = toParts(pics);
        // 没有图片时 multipart 也至少要有一部分
        map.put("content", RequestBody.create(MediaType.parse("text/plain"), content));
        RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), PostNewsService.class)
                .uploadPic(UPLOAD_TYPE, accountId, content, map).enqueue(callBack());
    }

    /**
     * imgs 为保留的原图片地址（逗号分隔），newPics 为新选的图片
     */
    public void updatePic(int accountId, int id, String content, String imgs, List<File> newPics) {
        ifViewAttached(new ExecuteViewCallback<PostNewsView>() {
            @Override
            public void run(PostNewsView view) {
                view.showPrb();
            }
        });
        PostNewsService service = RetrofitClient.getHeadService(UrlConfig.getInstance().getBaseUrl(), PostNewsService.class);
        // With no new images, the updatePic overload without a part map is chosen, so the request
        // carries only the text fields and imgs.
        Call<Object> call = newPics.isEmpty() ? service.updatePic(UPLOAD_TYPE, accountId, id, content, imgs)
                : service.updatePic(UPLOAD_TYPE, accountId, id, content, imgs, toParts(newPics));
        call.enqueue(callBack());
    }

    private Map<String, RequestBody> toParts(List<?> pics) {
        Map<String, RequestBody> map = new LinkedHashMap<>();
        for (int i = 0; i < pics.size(); i++) {
            if (pics.get(i) instanceof File) {
                File file = (File) pics.get(i);
                // Retrofit places a PartMap key inside the Content-Disposition name, so the
                // embedded quote closes the name and adds a filename. For i = 2 and a.jpg the
                // header reads name="files"; filename="2_a.jpg". The index prefix keeps keys
                // distinct, because the map would otherwise keep only one of two files with the
                // same name.
                map.put("files\"; filename=\"" + i + "_" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
            }
        }
        return map;
    }

    private Callback<Object> callBack() {
        return new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                LinkedTreeMap<String, Object> body = (LinkedTreeMap<String, Object>) response.body();
                ifViewAttached(new ExecuteViewCallback<PostNewsView>() {
                    @Override
                    public void run(PostNewsView view) {
                        view.hidePrb();
                        // The code is compared as an object with the string "200". Any other
                        // value, and a null body from a non-2xx reply, counts as failure.
                        if (body != null && "200".equals(body.get("code"))) {
                            view.uploadPicSuccess();
                        } else {
                            if (body != null) {
                                view.showMsg((String) body.get("msg"));
                            }
                            // showMsg runs only when a body exists, and it receives null when that
                            // body has no msg.
                            view.uploadPicFailed();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ifViewAttached(new ExecuteViewCallback<PostNewsView>() {
                    @Override
                    public void run(PostNewsView view) {
                        view.hidePrb();
                        view.uploadPicFailed();
                    }
                });
            }
        };
    }
}
