package com.calvolio.andr.corelib.entity.response.clan;

import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.util.List;

/**
 * @Description: Tag 平台标签功能点
 */
public class WDTagCategorysResponse extends WDBaseBeanJava {

//    clan_module_close : 平台关闭模块
//    clan_usage_credit : to_client 学生使用平台
//    clan_usage_paid : serve 老师使用平台 (需要缴费)
//    clan_creation_war : tribe_creation  俱乐部创始赛
//    clan_usage_terran : serve 老师使用平台 (不需要缴费)
//    clan_app_record : only_join_record 公司员工使用平台 (只记录，不开放API权限)
//    clan_usage_void : only_join_free  试用用户
//    clan_feature_store : train_and_store 储存和训练
//    clan_creation_think : simple_create  3.0创建
//    clan_app_ready : hide 公司员工使用平台 (即开放API权限)

    public List<TagCategorys> result;

    /**
     * Static, so it can be built without an outer instance; it adds config flags to an identify.
     */
    public static class TagCategorysChild extends WDIdentify {
        public TagCategorysChildInfo extra;
        /**
         * isSelect is client selection state.
         */
        public boolean isSelect;
    }

    public class TagCategorysChildInfo {
        public boolean courseConfig;
        public boolean clanConfig;
        public boolean clanSearchRecomd;
        public boolean training;
        public boolean chatPal;
        public boolean correctPro;
        public boolean userConfig;
    }

    /**
     * In TagCategorys, extra holds child tags, while in a child it holds config flags; keep the
     * two types apart.
     */
    public class TagCategorys extends WDIdentify {
        public boolean isSelect;
        /**
         * Count of selected children, kept by the client.
         */
        public int selectNum;
        public List<TagCategorysChild> extra;
    }
}
