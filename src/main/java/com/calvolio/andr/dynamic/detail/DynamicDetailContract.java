/*
 * Declares the two sides of the detail screen: Presenter requests for a detail, a page of
 * comments, a like and two kinds of deletion, and View2 callbacks through which the results come
 * back. Each request has a success callback and an error callback taking a numeric code and a
 * message. DynamicDetailPresenter fills that code with the server's code, the HTTP status, or -1
 * when the transport fails.
 */
package com.calvolio.andr.dynamic.detail;

import com.calvolio.andr.corelib.base.mvp.WDBasePresenter;
import com.calvolio.andr.corelib.base.mvp.WDBaseView;
import com.calvolio.andr.corelib.entity.response.dynamic.CommentsJavaResponse;
import com.calvolio.andr.corelib.entity.response.dynamic.DynamicDetailJavaResponse;

/**
 * 动态详情
 */

public class DynamicDetailContract {

    /**
     * In DynamicDetailPresenter each of these checks the network first and then issues one
     * asynchronous request. Its outcome reaches the screen only through View2.
     */
    public interface Presenter extends WDBasePresenter {
        /**
         * 加载动态详情
         */
        void loadDynamicDetail(String dynamicId);

        /**
         * 删除评论
         */
        void deleteComment(String commentId, int position);

        /**
         * 点赞
         */
        void likeDynamic(String dynamicId, boolean isLike, String commentId, int position);

        /**
         * 加载评论
         */
        void loadComments(String dynamicId, int page);

        /**
         * 删除动态
         */
        void deleteDynamic(String dynamicId);
    }

    /**
     * Implemented by the screen; the presenter calls each of these methods from its offline checks
     * or its network callbacks.
     */
    public interface View2 extends WDBaseView<Presenter> {
        /**
         * 显示动态详情
         */
        void showDynamicDetail(DynamicDetailJavaResponse.DynamicDetailBean detail);

        /**
         * 动态详情错误
         */
        void showDetailError(int code, String codemsg);

        /**
         * Called instead of sending the detail request when there is no network.
         */
        void showDetailNoNetwork();

        /**
         * 删除评论
         */
        void onCommentDeleted(int position);

        /**
         * 删除评论错误
         */
        void onDeleteCommentError(int code, String codemsg);

        /**
         * 点赞成功
         */
        void onLikeSuccess(String dynamicId, boolean isLike, String commentId, int position);

        void onLikeError(int code, String codemsg);

        /**
         * 评论
         */
        void showComments(CommentsJavaResponse.CommentData comments);

        /**
         * The presenter calls this when comments are requested offline, while the like and both
         * deletions use showNoNetwork.
         */
        void showCommentsNoNetwork();

        void onCommentsError(int code, String codemsg);

        void showNoNetwork();

        /**
         * 删除动态成功
         */
        void onDynamicDeleted();

        /**
         * 删除动态错误
         */
        void onDeleteDynamicError(int code, String codemsg);
    }
}
