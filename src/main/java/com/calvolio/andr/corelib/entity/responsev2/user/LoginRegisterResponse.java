package com.calvolio.andr.corelib.entity.responsev2.user;

import com.calvolio.andr.corelib.entity.appself.WDFlagBean;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;

import java.io.Serializable;
import java.util.List;

public class LoginRegisterResponse extends WDBaseBeanJava {

    /**
     * {
     * "cm": "0000",
     * "result": {
     * "cm": "0000",
     * "acct": {
     * "userAvatar": "5c50ef75813c4238ad1d4c1b91739ecb",
     * "ft": {
     * "ft": "330033",
     * "fc": "ffffff"
     * },
     * "age": 0,
     * "cc": "86",
     * "lastLoginAt": 1529566306416,
     * "country": "CN",
     * "userNativeLngs": [
     * {
     * "code": "ZH",
     * "text": "汉语",
     * "value": "中文"
     * }
     * ],
     * "signature": "sign",
     * "userOtherLngs": [
     * {
     * "code": "JP",
     * "text": "にほんご",
     * "value": "日语"
     * }
     * ],
     * "userHomeCountry": "TW",
     * "videoOn": "0",
     * "timeZone": "28800000"
     * },
     * "config": {
     * "curUserIdentity": 0,
     * "skillTag": [],
     * "interests": [],
     * "serviceLevels": [],
     * "entryTags": [],
     * "authTypes": "NA",
     * "learningLanguageLevels": {
     * "JP": [
     * {
     * "code": "1",
     * "text": "N5",
     * "textOrder": 1,
     * "value": "JPLEVEL 1"
     * },
     * ],
     * "ZK": [
     * {
     * "code": "1",
     * "text": "A1",
     * "textOrder": 1,
     * "value": "ZKLEVEL 1"
     * }
     * },
     * "nativeLanguage": {
     * "code": "ZH",
     * "text": "汉语",
     * "textOrder": 0,
     * "value": "中文"
     * },
     * "learningLanguageLevel": {
     * "code": "1",
     * "text": "N5",
     * "textOrder": 1,
     * "value": "JPLEVEL 1"
     * },
     * "needAuthType": -1,
     * "learningGoals": [],
     * "learningLanguage": {
     * "code": "JP",
     * "text": "にほんご",
     * "textOrder": 0,
     * "value": "日语"
     * }
     * },
     * "hint": [
     * {
     * "region": "86",
     * "cc": "",
     * "display": "表示这个专业技能对方可见"
     * },
     * ]
     * }
     * }
     */

    public LoginRegisterInfo result;

    /**
     * cm appears both at the top level and inside result. This class reads the copy inside result.
     */
    public class LoginRegisterInfo {
        public String cm;
        public LoginUserInfo acct;
        public UserConfig config;
        public List<Hint> hint;
    }

    /**
     * Static and Serializable, so it can be created and passed on without an enclosing response
     * instance.
     */
    public static class UserConfig implements Serializable {
        public List<WDIdentify> learningGoals;
        public String id;
        public WDIdentify nativeLanguage;
        public WDTagBean learningLanguageLevel;//学习语言水平
        public WDIdentify learningLanguage;
        @Deprecated
        public List<WDIdentify> interests;
        public List<WDTagBean> entryTags;//9大行业
        /**
         * authTypes is a single comma-separated string such as "IDC,ICL,C", not a list.
         */
        public String authTypes;//用户认证名字列表"IDC,ICL,C"
        /**
         * -1 means the user can apply for a role without authentication.
         */
        public int needAuthType;//-1免认证申请角色，ICL
        public int curUserIdentity;
        public List<UserDetailResponse.ServiceLevelsInfo> serviceLevels;
        /**
         * This is a String even though the sample sends an object keyed by language code. The
         * caller must parse it.
         */
        public String learningLanguageLevels;//String类型 DEF:[], ZH:[] 中文等级,  ZK:[] 基础英语等级, JA:[] 日语等级,  EN:[] 英语 。
        // 备注：定义不同语言对应不同的等级key:code,value:text
        //中文等级:1->初级，2->中级， 3->高级 基础英语等级: Elementary 1/ Preintermediate 2/Intermediate 3/Upperintermediate 4/Advanced 5/Proficient 6
        //日语等级: N5(#1)/N4(#2)/N3(#3)/N2(#4)/N1(#5)
        //英语等级: Elementary 1/Preintermediate 2/Intermediate 3/Upperintermediate 4/Advanced 5/Proficient 6
        public List<WDFlagBean> skillTag;
        public boolean allowLoc;//与555同意

    }

    /**
     * The field names here (avatar, id, name) differ from the keys in the sample (userAvatar), so
     * only the matching keys get filled.
     */
    public class LoginUserInfo {


        /**
         * userAvatar : 5c50ef75813c4238ad1d4c1b91739ecb
         * ft : {"ft":"330033","fc":"ffffff"}
         * "age": 0,
         * "cc": "+86",
         * "lastLoginAt": 1529566306416,
         * "country": "CN",
         * "userNativeLngs": [
         * {
         * "code": "ZH",
         * "text": "汉语",
         * "value": "中文"
         * }
         * ],
         * "signature": "sign",
         * "userOtherLngs": [
         * {
         * "code": "JP",
         * "text": "にほんご",
         * "value": "日语"
         * }
         * ],
         * "userHomeCountry": "TW",
         * "videoOn": "0",
         * "timeZone": "28800000"
         */

        public String avatar;
        public String id;
        public String acc;//账号
        public String cc;
        public String name;
        public String signature;
        public String videoOn;
    }

    /**
     * Static so SendVerResponse can reuse it for its own hint list.
     */
    public static class Hint {
        /**
         * "region": "86",
         * "cc": "",
         * "display": "表示这个专业技能对方可见"
         */

        public String mobile;
        public String region;
        public String cc;
        public String display;
    }
}
