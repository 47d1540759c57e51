/*
 * Describes the post share data response: result holds the shared post, its clan summary and the
 * sharing user's view.
 */
package com.calvolio.andr.corelib.entity.response.clan.post;

import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.response.clan.ClanDetailResponse;
import com.calvolio.andr.corelib.entity.response.clan.ClanIndexResponse;

/**
 * 贴子分享添加的部落数据
 */

public class ClanPostShareDataRsp extends WDBaseBeanJava {

    public ClanPostShareDataInfo result;

    /**
     * The response's result: the shared post, its clan and the sharer.
     */
    public class ClanPostShareDataInfo {
        public ClanPostListRes.ClanPostListItemBean clanPost;
        /**
         * Reuses ClanIndexResponse.ClanSimpleInfo, so the shared clan has the index's short shape.
         */
        public ClanIndexResponse.ClanSimpleInfo clan;
        public ClanDetailResponse.MemberClanInfo shareUserView;
    }
}
