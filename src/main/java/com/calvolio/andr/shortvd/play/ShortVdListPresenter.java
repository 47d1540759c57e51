/*
 * Connects a short-video list screen to the backend through the `WDMainHttp` singleton. Each
 * public operation first checks connectivity and builds a string parameter map that carries the
 * logged-in user id. It then issues an asynchronous request and passes the outcome to a matching
 * method on the `View2` captured at construction. Follow and remove show a modal loading dialog
 * before sending, and their callbacks dismiss it. The presenter keeps no state between calls
 * beyond the view and context, so every result reaches the view only through these callbacks.
 */
package com.calvolio.andr.shortvd.play;

import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.utils.L;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.ShortVdPayloadsRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFlowRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.shortvd.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShortVdListPresenter implements ShortvdPlayContract.Presenter {

    /**
     * Tag passed to the logging calls in every failure callback.
     */
    private static final String TAG = "d";
    /**
     * Used only to build the loading dialog and resolve its message string, so it must stay valid
     * while follow or remove requests are pending.
     */
    private Context context;
    /**
     * Receiver of every result and error. The anonymous callbacks capture it, so it must be able
     * to accept calls after the request returns.
     */
    private ShortvdPlayContract.View2 view;

    /**
     * Registers itself with the view immediately, so the view holds this presenter as soon as
     * construction finishes. A null view fails here rather than later in a callback.
     */
    public ShortVdListPresenter(Context context, ShortvdPlayContract.View2 view) {
        this.context = context;
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Intentionally empty: all loading is driven by explicit calls such as `requestVideoList`.
     */
    @Override
    public void start() {

    }

    /**
     * Fetches one page of 20 videos for the list named by `action`, matched case-insensitively.
     * For example, "SHORTVD_LIST_TRIBE" with `tribeId` "t1" and `pageIndex` 3 sends ps=20, pn=3,
     * userId, tribeIds=t1 and contentTypes=VO through `postTribeFlowByTrile`. An action matching
     * none of the five names builds the map but sends nothing and calls no view method.
     */
    @Override
    public void requestVideoList(final String tribeId, String flowId, int pageIndex, String action) {
        if (WDCommonUtil.checkNetwork()) {
            Map<String, String> params = new HashMap<>();
            // Page size is fixed; `pn` is forwarded as given with no bounds check, so the caller
            // owns the numbering.
            params.put("ps", "20");
            params.put("pn", String.valueOf(pageIndex));
            params.put("userId", WDApplication.getInstance().getLoginUserId());
            // Only the tribe and recommend actions add a filter key, and only when their id is
            // non-empty. An empty `tribeId` therefore sends a tribe request with no `tribeIds` at
            // all.
            if ("shortvd_list_tribe".equalsIgnoreCase(action)) {
                if (!TextUtils.isEmpty(tribeId)) {
                    params.put("tribeIds", tribeId);
                }
            } else if ("shortvd_list_recommend".equalsIgnoreCase(action)) {
                if (!TextUtils.isEmpty(flowId)) {
                    params.put("seed", flowId);
                }
            }
            // Restricts every list request to this content type, whatever the action.
            params.put("contentTypes", "VO");
            if ("shortvd_list_recommend".equalsIgnoreCase(action)) {
                // All five branches handle outcomes the same way. An HTTP success with a body
                // whose code is 200 and whose result is non-null shows the page. A body with
                // another code, or a null result, reports the body's code and message. A non-2xx
                // status or null body reports the HTTP status and message. A transport failure
                // reports -1 with the timeout text.
                WDMainHttp.getInstance().postTribeFlowRecommend(params, new WDBaseCallback<TribeFlowRsp>() {
                    @Override
                    public void onResponseResult(Call<TribeFlowRsp> call, Response<TribeFlowRsp> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            TribeFlowRsp info = response.body();
                            if (info.code == 200 && info.result != null) {
                                view.showVideoPage(info.result);
                            } else {
                                view.showError(info.code, info.codemsg);
                            }
                        } else {
                            view.showError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onFailureResult(Call<TribeFlowRsp> call, Throwable t) {
                        WDL.e(TAG, "postTribeFlowByTrile onFailure:", t);
                        view.showError(-1, WDCommonUtil.getRequestTimeoutTips());
                    }
                });
            } else if ("shortvd_list_follow".equalsIgnoreCase(action)) {
                WDMainHttp.getInstance().postTribeFlowFollow(params, new WDBaseCallback<TribeFlowRsp>() {
                    @Override
                    public void onResponseResult(Call<TribeFlowRsp> call, Response<TribeFlowRsp> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            TribeFlowRsp info = response.body();
                            if (info.code == 200 && info.result != null) {
                                view.showVideoPage(info.result);
                            } else {
                                view.showError(info.code, info.codemsg);
                            }
                        } else {
                            view.showError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onFailureResult(Call<TribeFlowRsp> call, Throwable t) {
                        WDL.e(TAG, "postTribeFlowByTrile onFailure:", t);
                        view.showError(-1, WDCommonUtil.getRequestTimeoutTips());
                    }
                });
            } else if ("shortvd_list_my".equalsIgnoreCase(action)) {
                WDMainHttp.getInstance().postTribeFlowUser(params, new WDBaseCallback<TribeFlowRsp>() {
                    @Override
                    public void onResponseResult(Call<TribeFlowRsp> call, Response<TribeFlowRsp> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            TribeFlowRsp info = response.body();
                            if (info.code == 200 && info.result != null) {
                                view.showVideoPage(info.result);
                            } else {
                                view.showError(info.code, info.codemsg);
                            }
                        } else {
                            view.showError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onFailureResult(Call<TribeFlowRsp> call, Throwable t) {
                        WDL.e(TAG, "postTribeFlowByTrile onFailure:", t);
                        view.showError(-1, WDCommonUtil.getRequestTimeoutTips());
                    }
                });
            } else if ("shortvd_list_server".equalsIgnoreCase(action)) {
                WDMainHttp.getInstance().postTribeFlowServe(params, new WDBaseCallback<TribeFlowRsp>() {
                    @Override
                    public void onResponseResult(Call<TribeFlowRsp> call, Response<TribeFlowRsp> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            TribeFlowRsp info = response.body();
                            if (info.code == 200 && info.result != null) {
                                view.showVideoPage(info.result);
                            } else {
                                view.showError(info.code, info.codemsg);
                            }
                        } else {
                            view.showError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onFailureResult(Call<TribeFlowRsp> call, Throwable t) {
                        WDL.e(TAG, "postTribeFlowByTrile onFailure:", t);
                        view.showError(-1, WDCommonUtil.getRequestTimeoutTips());
                    }
                });
            } else if ("shortvd_list_tribe".equalsIgnoreCase(action)) {
                // Unlike the other four branches, this one uses a plain Retrofit `Callback`, so
                // its methods are `onResponse` and `onFailure` rather than the `WDBaseCallback`
                // result hooks.
                WDMainHttp.getInstance().postTribeFlowByTrile(params, new Callback<TribeFlowRsp>() {
                    @Override
                    public void onResponse(Call<TribeFlowRsp> call, Response<TribeFlowRsp> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            TribeFlowRsp info = response.body();
                            if (info.code == 200 && info.result != null) {
                                view.showVideoPage(info.result);
                            } else {
                                view.showError(info.code, info.codemsg);
                            }
                        } else {
                            view.showError(response.code(), response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<TribeFlowRsp> call, Throwable t) {
                        WDL.e(TAG, "postTribeFlowByTrile onFailure:", t);
                        view.showError(-1, WDCommonUtil.getRequestTimeoutTips());
                    }
                });
            }
        } else {
            // Offline list loads show the empty state rather than the no-network state used by the
            // other operations.
            view.showEmpty();
        }
    }

    /**
     * Follows or unfollows according to `action`, which selects the endpoint and is echoed back to
     * `showFollowed` together with `videoId`. The video id is sent under the `tribeId` key.
     */
    @Override
    public void follow(final String videoId, final String action) {
        if (WDCommonUtil.checkNetwork()) {
            // Shown before the request is sent. Both callbacks dismiss it, so a request that never
            // calls back leaves it on screen.
            WDProgressDialogLoading.createDialog(context)
                    .showMessage(context.getString(R.string.wd_dialog_loading))
                    .show();
            Map<String, String> params = new HashMap<>();
            params.put("tribeId", videoId);
            params.put("userId", WDApplication.getInstance().getLoginUserId());
            WDMainHttp.getInstance().postTribeFollow(action, params, new WDBaseCallback<WDBaseBeanJava>() {
                @Override
                public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                    if (response.isSuccessful()) {
                        WDBaseBeanJava info = response.body();
                        // On a successful HTTP response with a null body, neither showFollowed
                        // nor showFollowError is called, so the view gets no result for that
                        // request. The dialog is still dismissed.
                        if (info != null) {
                            if (info.code == 200) {
                                view.showFollowed(videoId, action);
                            } else {
                                view.showFollowError(info.code, info.codemsg);
                            }
                        }
                    } else {
                        view.showFollowError(response.code(), response.message());
                    }
                    // Runs after the view has been notified on every response path, including the
                    // null-body case.
                    WDProgressDialogLoading.dismissDialog();
                }

                @Override
                public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                    // The error is shown before the dialog is dismissed, and logging comes last.
                    view.showFollowError(-1, WDCommonUtil.getRequestTimeoutTips());
                    WDProgressDialogLoading.dismissDialog();
                    WDL.e(TAG, "postTribeFollow onFailure: ", t);
                }
            });
        } else {
            // Without a network, this method only calls showNoNetwork. No error is shown.
            view.showNoNetwork();
        }
    }

    /**
     * Sends a like, or its reversal when `reverse` is true, as the string "true" or "false". On
     * code 200 the view receives the same `id` and `reverse` it was called with, so it must update
     * its own state from those values.
     */
    @Override
    public void likeVideo(String id, boolean reverse) {
        if (WDCommonUtil.checkNetwork()) {
            Map<String, String> params = new HashMap<>();
            params.put("id", id);
            params.put("reversed", String.valueOf(reverse));
            params.put("userId", WDApplication.getInstance().getLoginUserId());
            WDMainHttp.getInstance().postShortVdUserLike(params, new WDBaseCallback<WDBaseBeanJava>() {
                @Override
                public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        WDBaseBeanJava info = response.body();
                        if (info.code == 200) {
                            view.showLikeState(id, reverse);
                        } else {
                            view.showLikeError(info.code, info.codemsg);
                        }
                    } else {
                        // Unlike the other operations, a non-2xx status or null body is reported
                        // as -1 with an empty message, so the HTTP status never reaches the view.
                        view.showLikeError(-1, "");
                    }
                }

                @Override
                public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                    WDL.e(TAG, "onFailure: postVideoUserLike:", t);
                    view.showLikeError(-1, "");
                }
            });
        } else {
            view.showNoNetwork();
        }
    }

    /**
     * Deletes one video on the server. Only `id` is sent; `position` is carried through the
     * closure to `showVideoRemoved`, so the view can drop the row without searching for it.
     */
    @Override
    public void removeVideo(final String id, final int position) {
        if (WDCommonUtil.checkNetwork()) {
            // This dialog uses a different string resource from follow's dialog. Both
            // callbacks dismiss it.
            WDProgressDialogLoading.createDialog(context)
                    .showMessage(context.getString(R.string.wd_progress_dialog_loading))
                    .show();
            Map<String, String> params = new HashMap<>();
            params.put("userId", WDApplication.getInstance().getLoginUserId());
            params.put("id", id);
            WDMainHttp.getInstance().postShortVdRemove(params, new Callback<WDBaseBeanJava>() {
                @Override
                public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        WDBaseBeanJava info = response.body();
                        if (info.code == 200) {
                            view.showVideoRemoved(id, position);
                        } else {
                            view.showDeleteError(info.code, info.codemsg);
                        }
                    } else {
                        view.showDeleteError(response.code(), response.message());
                    }
                    // Dismissed after the view callback, so the view is updated while the dialog
                    // is still visible.
                    WDProgressDialogLoading.dismissDialog();
                }

                @Override
                public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                    view.showDeleteError(-1, "");
                    L.e(TAG, "postVideoRemove onFailure:", t);
                    WDProgressDialogLoading.dismissDialog();
                }
            });
        } else {
            view.showNoNetwork();
        }
    }

    /**
     * Reports a single play by sending `id` under the plural `ids` key. No view method is called
     * on any outcome, and when offline nothing is sent or shown.
     */
    @Override
    public void countPlays(final String id) {
        if (WDCommonUtil.checkNetwork()) {
            Map<String, String> params = new HashMap<>();
            params.put("ids", id);
            params.put("userId", WDApplication.getInstance().getLoginUserId());
            WDMainHttp.getInstance().postShortVdPlays(params, new WDBaseCallback<WDBaseBeanJava>() {
                @Override
                public void onResponseResult(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                    if (response.isSuccessful()) {
                        WDBaseBeanJava info = response.body();
                    }
                }

                @Override
                public void onFailureResult(Call<WDBaseBeanJava> call, Throwable t) {
                    WDL.e(TAG, "postVideoPlays onFailure:", t);
                }
            });
        }
    }

    /**
     * Asks for details of the given ids. `ids` travels as its own argument, separate from the map
     * that holds only the user id. Offline, no request is made and the view gets no callback.
     */
    @Override
    public void requestPayloads(List<String> ids) {
        if (WDCommonUtil.checkNetwork()) {
            Map<String, String> params = new HashMap<>();
            params.put("userId", WDApplication.getInstance().getLoginUserId());
            WDMainHttp.getInstance().postShortVdPayloads(params, ids, new Callback<ShortVdPayloadsRsp>() {
                @Override
                public void onResponse(Call<ShortVdPayloadsRsp> call, Response<ShortVdPayloadsRsp> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        ShortVdPayloadsRsp info = response.body();
                        if (info.code == 200) {
                            // Only `code` is checked here, not whether `result` is null, so the
                            // view receives whatever list the body carries.
                            view.showVideoList(info.result);
                        } else {
                            view.showPayloadsError(info.code, info.codemsg);
                        }
                    } else {
                        view.showPayloadsError(response.code(), response.message());
                    }
                }

                @Override
                public void onFailure(Call<ShortVdPayloadsRsp> call, Throwable t) {
                    WDL.e(TAG, "postShortVdPayloads onFailure:", t);
                    // A transport failure is reported as -1 with the literal text "onFailure"
                    // rather than the timeout tips used by the list and follow requests.
                    view.showPayloadsError(-1, "onFailure");
                }
            });
        }
    }
}
