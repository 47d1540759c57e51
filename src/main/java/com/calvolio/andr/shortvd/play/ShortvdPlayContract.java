package com.calvolio.andr.shortvd.play;

import com.calvolio.andr.corelib.base.mvp.WDBasePresenter;
import com.calvolio.andr.corelib.base.mvp.WDBaseView;
import com.calvolio.andr.corelib.entity.responsev2.shortvd.ShortVdPayloadsRsp;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeFlowRsp;

import java.util.List;

/**
 * The short-video player list: what the list screen asks of its presenter and what the presenter
 * reports back.
 */
public class ShortvdPlayContract {

    public interface Presenter extends WDBasePresenter {
        /** Loads one page of the list of the given kind ("shortvd_list_*"). */
        void reportVideo(String tribeId, String flowId, int pageIndex, String action);

        /** Follows ("follow") the uploader of the video. */
        void sendComment(String videoId, String action);

        void likeVideo(String id, boolean reverse);

        /** Removes the user's own video at the list position. */
        void requestPage(String id, int position);

        /** Counts a play of the video. */
        void requestDetail(String id);

        /** Loads the payloads (play urls and more) of the videos. */
        void deleteComments(List<String> ids);
    }

    public interface View2 extends WDBaseView<Object> {
        void showError(int errCode, String hint);

        void showTribeInfo(TribeFlowRsp.TribeList tribeList);

        void showEmpty();

        void hideEmpty();

        void showCommentSent(String tribeId, String action);

        void showCommentError(int errCode, String hint);

        void showLikeState(String videoId, boolean isLike);

        void showError2Placeholder(int errCode, String hint);

        void showCommentCount(String videoId, int position);

        void showDeleteError(int errCode, String hint);

        void showVideoList(List<ShortVdPayloadsRsp.ShortVdPayloads> payloads);

        void showReportError(int errCode, String hint);
    }
}
