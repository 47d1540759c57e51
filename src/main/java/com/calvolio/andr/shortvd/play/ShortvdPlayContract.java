/*
 * Declares the two sides of the short-video list screen. The view calls Presenter to load a page,
 * follow, like, remove its own video, count a play and fetch payloads, and the presenter answers
 * through View2. View2 has a success method and a separate error method with a code and hint for
 * each kind of request. The list page arrives as a TribeList through showVideoPage, while payloads
 * for a list of ids come back as a list through showVideoList. countPlays is the only request with
 * no reply method.
 */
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
        void requestVideoList(String tribeId, String flowId, int pageIndex, String action);

        /** Follows ("follow") the uploader of the video. */
        void follow(String videoId, String action);

        void likeVideo(String id, boolean reverse);

        /** Removes the user's own video at the list position. */
        void removeVideo(String id, int position);

        /** Counts a play of the video. */
        void countPlays(String id);

        /** Loads the payloads (play urls and more) of the videos. */
        void requestPayloads(List<String> ids);
    }

    /**
     * showVideoRemoved carries the same id and list position that removeVideo takes, so the view
     * can tell which row the reply belongs to.
     */
    public interface View2 extends WDBaseView<Object> {
        void showError(int errCode, String hint);

        void showVideoPage(TribeFlowRsp.TribeList tribeList);

        void showEmpty();

        void showNoNetwork();

        void showFollowed(String tribeId, String action);

        void showFollowError(int errCode, String hint);

        void showLikeState(String videoId, boolean isLike);

        void showLikeError(int errCode, String hint);

        void showVideoRemoved(String videoId, int position);

        void showDeleteError(int errCode, String hint);

        void showVideoList(List<ShortVdPayloadsRsp.ShortVdPayloads> payloads);

        void showPayloadsError(int errCode, String hint);
    }
}
