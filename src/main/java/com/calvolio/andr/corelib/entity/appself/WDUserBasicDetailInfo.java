/*
 * Extends the response's user detail with session data: access and refresh tokens, token lifetime,
 * contact fields, language, a counter and a location flag. clearInfo resets profile and session
 * fields in place to null or zero, so existing references keep pointing at the same, now emptied,
 * object.
 */
package com.calvolio.andr.corelib.entity.appself;

import com.calvolio.andr.corelib.entity.responsev2.user.UserDetailResponse;

public class WDUserBasicDetailInfo extends UserDetailResponse.UserDetailInfo {
    public int leftTimeOfSvr;
    public String currentLanguage;
    public String email;
    public String mobile;
    public String cc;
    public int needAuthType;
    public long tokenExpiresnIn;
    public String refreshToken;
    public String accessToken;
    public String anonymousId;
    public boolean allowLoc;

    //清除用户数据
    public void clearInfo() {
        // currentLanguage, needAuthType, anonymousId and allowLoc are not reset here, so they keep
        // their values after a clear.
        this.userId = null;
        this.userAvatar = null;
        this.userNickName = null;
        this.email = null;
        this.cc = null;
        this.mobile = null;
        this.sex = null;
        this.signature = null;
        this.learningLanguage = null;
        this.nativeLanguage = null;
        this.learningLanguageLevel = null;
        this.learningLanguageLevels = null;
        this.interests = null;
        this.skillTag = null;
        this.entryTags = null;
        this.wallet = null;
        this.authTypes = null;
        this.curUserIdentity = 0;
        this.serviceLevels = null;
        this.learningGoals = null;
        this.accessToken = null;
        this.refreshToken = null;
        this.tokenExpiresnIn = 0;
        this.leftTimeOfSvr = 0;
    }
}
