/*
 * Builds a string parameter map for each request, adds the logged-in user id, and posts it through
 * the shared HTTP client with a callback that reports back to the view. Every method first checks
 * the network and, when offline, calls a no-network view method without sending anything. A reply
 * succeeds only with an HTTP success, a non-null body and a body code of 200. Otherwise the body's
 * code and message, the HTTP status and reason, or -1 on transport failure go to the matching
 * error callback. The like and both deletions show a loading dialog that every reply path
 * dismisses.
 */
package com.calvolio.andr.dynamic.detail;

import android.content.Context;
import android.text.TextUtils;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.dynamic.CommentsJavaResponse;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicDetailJavaResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.dynamic.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DynamicDetailPresenter implements DynamicDetailContract.Presenter {
    private static final String TAG = DynamicDetailPresenter.class.getSimpleName();
    /**
     * Held for the presenter's lifetime and called from the network callbacks.
     */
    private DynamicDetailContract.View2 view;
    /**
     * Used to create the loading dialog and to read string resources.
     */
    private Context context;

    public DynamicDetailPresenter(DynamicDetailContract.View2 view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Does nothing; each request is started by its own method below.
     */
    @Override
    public void start() {
    }

    @Override
    public void loadDynamicDetail(String dynamicId) {
        // No loading dialog for this request. When offline it uses the detail-specific callback
        // rather than showNoNetwork.
        if (!WDCommonUtil.checkNetwork()) {
            view.showDetailNoNetwork();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        params.put("optUser", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postDynamicsById(params, new Callback<DynamicDetailJavaResponse>() {
            @Override
            public void onResponse(Call<DynamicDetailJavaResponse> call, Response<DynamicDetailJavaResponse> response) {
                if (response.isSuccessful()) {
                    DynamicDetailJavaResponse detail = response.body();
                    if (detail != null) {
                        // A 200 with a null result counts as an error, so showDetailError receives
                        // code 200 and the body's message.
                        if (detail.code == 200 && detail.result != null) {
                            view.showDynamicDetail(detail.result);
                        } else {
                            view.showDetailError(detail.code, detail.codemsg);
                        }
                        // Returning here means the fall-through error below runs only when the
                        // HTTP status was not successful or the body was null.
                        return;
                    }
                }
                // Reached for a non-2xx status, such as showDetailError(404, reason), or for a
                // successful status with an empty body.
                view.showDetailError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<DynamicDetailJavaResponse> call, Throwable t) {
                WDL.e(TAG, "postDynamicsById onFailure: ", t);
                // Transport errors carry no HTTP status, so -1 marks them.
                view.showDetailError(-1, "onFailure");
            }
        });
    }

    @Override
    public void deleteComment(String commentId, int position) {
        if (!WDCommonUtil.checkNetwork()) {
            view.showNoNetwork();
            return;
        }
        // Shown before the request is sent; each of the three reply paths below dismisses it.
        WDProgressDialogLoading.createDialog(context).showMessage(context.getString(R.string.wd_progress_dialog_loading)).show();
        Map<String, String> params = new HashMap<>();
        params.put("dynamicCommentId", commentId);
        params.put("optUser", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().deleteComment(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava bean = response.body();
                    if (bean != null) {
                        if (bean.code == 200) {
                            // position is never sent to the server; it is handed back so the view
                            // knows which item the result belongs to.
                            view.onCommentDeleted(position);
                        } else {
                            view.onDeleteCommentError(bean.code, bean.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                view.onDeleteCommentError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(TAG, "deleteComment onFailure: ", t);
                view.onDeleteCommentError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    @Override
    public void likeDynamic(String dynamicId, boolean isLike, String commentId, int position) {
        if (!WDCommonUtil.checkNetwork()) {
            view.showNoNetwork();
            return;
        }
        // This dialog has no message, unlike the ones shown for the deletions.
        WDProgressDialogLoading.createDialog(context).show();
        Map<String, String> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        // commentId is optional: a null or empty value leaves it out of the request.
        if (!TextUtils.isEmpty(commentId)) {
            params.put("commentId", commentId);
        }
        // The user key here is actUser, not optUser as in the other requests. isLike is not sent;
        // it is only returned to onLikeSuccess with the other arguments.
        params.put("actUser", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postDynamicLike(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava bean = response.body();
                    if (bean != null) {
                        if (bean.code == 200) {
                            view.onLikeSuccess(dynamicId, isLike, commentId, position);
                        } else {
                            view.onLikeError(bean.code, bean.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                view.onLikeError(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(TAG, "postDynamicLike onFailure: ", t);
                view.onLikeError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    @Override
    public void loadComments(String dynamicId, int page) {
        if (!WDCommonUtil.checkNetwork()) {
            view.showCommentsNoNetwork();
            return;
        }
        Map params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        params.put("status", "1");
        params.put("root", "true");
        params.put("user", WDApplication.getInstance().getLoginUserId());
        // Comments are requested 20 per page, and page is sent as its decimal string, so page 3
        // becomes pn "3".
        params.put("pn", page + "");
        params.put("ps", "20");
        WDMainHttp.getInstance().postDynamicCommentList(params, new Callback<CommentsJavaResponse>() {
            @Override
            public void onResponse(Call<CommentsJavaResponse> call, Response<CommentsJavaResponse> response) {
                if (response.isSuccessful()) {
                    CommentsJavaResponse comment = response.body();
                    if (comment != null) {
                        if (comment.code == 200) {
                            // Unlike the detail call, a code of 200 forwards result without a null
                            // check, so showComments can receive null.
                            view.showComments(comment.result);
                        } else {
                            view.onCommentsError(comment.code, comment.codemsg);
                        }
                        return;
                    }
                }
                view.onCommentsError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<CommentsJavaResponse> call, Throwable t) {
                view.onCommentsError(-1, "onFailure");
                WDL.e(TAG, "postDynamicCommentList onFailure:", t);
            }
        });
    }

    @Override
    public void deleteDynamic(String dynamicId) {
        if (!WDCommonUtil.checkNetwork()) {
            view.showNoNetwork();
            return;
        }
        WDProgressDialogLoading.createDialog(context).showMessage(context.getString(R.string.wd_progress_dialog_loading)).show();
        Map<String, String> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        params.put("optUser", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().deleteDynamic(params, new Callback<WDBaseBeanJava>() {
            @Override
            public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
                if (response.isSuccessful()) {
                    WDBaseBeanJava result = response.body();
                    if (result != null) {
                        if (result.code == 200) {
                            view.onDynamicDeleted();
                        } else {
                            view.onDeleteDynamicError(result.code, result.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                // On these fall-through paths the dialog is dismissed before the error callback
                // runs.
                WDProgressDialogLoading.dismissDialog();
                view.onDeleteDynamicError(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
                WDL.e(TAG, "deleteDynamic onFailure:", t);
                WDProgressDialogLoading.dismissDialog();
                // The transport-failure message comes from a string resource instead of the
                // literal "onFailure" used by the other requests.
                view.onDeleteDynamicError(-1, context.getString(R.string.wd_request_fail));
            }
        });
    }
}
