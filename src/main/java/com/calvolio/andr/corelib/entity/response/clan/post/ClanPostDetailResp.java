/*
 * Describes the post detail response: result holds the post and a target comment, both typed as
 * ClanPostListRes.ClanPostListItemBean.
 */
package com.calvolio.andr.corelib.entity.response.clan.post;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

/**
 * 帖子详情
 */

public class ClanPostDetailResp extends WDBaseBeanJava{

    public ClanPostDetailInfo result;

    public class ClanPostDetailInfo{
        public ClanPostListRes.ClanPostListItemBean post;
        /**
         * Same type as post, so one renderer can draw either.
         */
        public ClanPostListRes.ClanPostListItemBean targetComment;
    }
}
