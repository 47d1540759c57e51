/*
 * Shows the photos of the user passed in the start intent, using ListSimpleActivity for the
 * toolbar, row layout and paging. The base class calls apiMethod with a page number. apiMethod
 * posts the login user id, the target user id, the page and a fixed page size, then returns the
 * outcome through postOnSuccess or postOnFailure. Each row loads a thumbnail. A tap opens
 * WDGalleryViewActivity with that photo's full URL.
 */
package com.calvolio.andr.user.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleActivity;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.user.MyPhotoResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.weixinselectimage.WDGalleryViewActivity;
import com.calvolio.andr.user.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * All photos of a user's album, page by page; a tap opens the photo in the gallery viewer.
 */
public class UserPhotoActivity extends ListSimpleActivity<MyPhotoResponse.PhotoInfo, SuperRecyclerHolder> {
    private static final String EXTRA_TARGET_USERID = "extra_target_userid";

    private String targetUserId;

    public static void start(Context context, String targetUserId) {
        Intent intent = new Intent(context, UserPhotoActivity.class);
        intent.putExtra(EXTRA_TARGET_USERID, targetUserId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the id is already in place if the base class asks for a
        // page during its own onCreate.
        targetUserId = getIntent().getStringExtra(EXTRA_TARGET_USERID);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String toolbarTitle() {
        return getString(R.string.user_photo);
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.user_item_photo;
    }

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, final MyPhotoResponse.PhotoInfo item, int viewType, int position) {
        ImageView imgCover = holder.getViewById(R.id.img_cover);
        // The query added to the URL asks the image host for a 300x300 thumbnail, so the list does
        // not load full-size files.
        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgCover, item.url + "?imageMogr2/thumbnail/300x300"));
        holder.setOnItemClickListenner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery gets a one-element list at index 0, so it shows only this photo, not
                // the whole album.
                ArrayList<String> urls = new ArrayList<>();
                urls.add(item.url);
                Intent intent = new Intent(UserPhotoActivity.this, WDGalleryViewActivity.class);
                intent.putExtra("extra_index", 0);
                intent.putStringArrayListExtra("extra_image_urls", urls);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void apiMethod(int pageNum) {
        // With no network, no request is sent and the failure goes to the base class through
        // networkError.
        if (!WDCommonUtil.checkNetwork()) {
            networkError();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("pn", String.valueOf(pageNum));
        // Pages hold 20 items; pn is the page number the base class passed in.
        params.put("ps", "20");
        params.put("targetUserId", targetUserId);
        WDMainHttp.getInstance().postMyPhoto(params, new WDBaseCallback<MyPhotoResponse>() {
            @Override
            public void onResponseResult(Call<MyPhotoResponse> call, Response<MyPhotoResponse> response) {
                if (response.isSuccessful()) {
                    MyPhotoResponse body = response.body();
                    if (body != null) {
                        // Success needs code 200 and a non-null result. The total count, the
                        // lastPage flag and the items then go to the base class.
                        if (body.code == 200 && body.result != null) {
                            postOnSuccess(body.result.totalItemsCount, body.result.lastPage, body.result.items);
                        } else {
                            // Any other code, or 200 with no result, fails with the server's own
                            // code and message. The return stops the HTTP-level failure below from
                            // being reported as well.
                            postOnFailure(body.code, body.codemsg);
                        }
                        return;
                    }
                }
                // Reached for a non-2xx response or an empty body, and reports the HTTP status
                // code and message.
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<MyPhotoResponse> call, Throwable t) {
                WDL.e(WD_TAG, "postMyPhoto onFailure:", t);
                // A transport failure has no server or HTTP code, so -1 is passed.
                postOnFailure(-1, "onFailure");
            }
        });
    }
}
