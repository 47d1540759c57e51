/*
 * Keeps app-wide state in one singleton that is created when the class loads: boolean flags that
 * screens set and read, unread-count badges, a cached list of image paths, and lookup maps from
 * language and service-level names to resource ids. The maps are built on first use and rebuilt
 * whenever they are null or empty. initConfig resets most flags, the image list, the learner info
 * and the pending comment request. It leaves the badge counters, the maps, the avatar bitmap,
 * audioId and several flags as they are. The static checkUserNeedAuthType reads the current user's
 * auth types and then either calls a listener or shows a verification dialog. No field is
 * synchronized or volatile.
 */
package com.calvolio.andr.corelib.entity.appself;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.WDCustomDialogFrg;
import com.calvolio.andr.corelib.entity.message.WDLearnerInfo;
import com.calvolio.andr.corelib.entity.request.WDDynamicCommentReq;
import com.calvolio.andr.corelib.finals.mobconstants.UserConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WDAppConfigsInfo {
    /**
     * Created eagerly, so getInstance never returns null and never makes a second instance.
     */
    private static WDAppConfigsInfo _instance = new WDAppConfigsInfo();
    private boolean isCalling = false;
    private boolean isReMatachScript = false;
    /**
     * Starts true, and initConfig sets it back to true rather than false.
     */
    private boolean isRefreshGlobalUserInfo = true;
    private boolean is_loaded_systemconfigs = false;
    private boolean mIsPlayingAudio = false;
    private boolean isUpdateUserInfo = false;
    private boolean isUpdateUserInfoDetail = false;
    private boolean isUpdateUserFollow = false;
    private boolean isLoadWdc = false;
    private boolean isInit = false;
    private boolean isWallet = false;

    /**
     * Null until setAllImages or initAllImages runs, and null again after cleanAllImages, so
     * getAllImages can return null.
     */
    private List<String> mAllImages;

    /**
     * LinkedHashMap keeps insertion order, so iterating the map gives the languages in the order
     * initLngMap puts them.
     */
    private Map<String, Integer> mLngMap = null;
    private Map<String, LevelNewResources> mLevelNewMap = null;
    private boolean isBindJPush = false;

    /**
     * Both start true and initConfig never touches them, so their values carry across resets.
     */
    private boolean isRefreshStudyFrag = true;
    private boolean bookNewCourse = true;
    private WDLearnerInfo learnerInfo;

    /**
     * Four separate counters that getTotalRedNum adds together on every call.
     */
    private int priRedNum;
    private int sysRedNum;
    private int clanRedNum;
    private int commentNum;
    private int totalRedNum;

    private String audioId;

    private boolean isPlayBy4G = false;

    /**
     * initConfig does not clear this bitmap, so it stays referenced until
     * setTargetUserAvatar(null) is called.
     */
    private Bitmap targetUserAvatar;

    public static WDAppConfigsInfo getInstance() {
        return _instance;
    }

    /**
     * Fields declared further down, such as mainPlay, isDeleteDynamic and isCreatDynamic, are
     * reset here as well.
     */
    public void initConfig() {
        this.isRefreshGlobalUserInfo = true;
        this.isCalling = false;
        this.isUpdateUserInfo = false;
        this.isLoadWdc = false;
        this.mainPlay = false;
        this.isInit = false;
        this.learnerInfo = null;
        this.isBindJPush = false;

        // After this, getAllImages returns null until setAllImages is called again.
        cleanAllImages();
        // Only drops the reference; unlike clearWDDynamicCommentReq, it leaves the request's dyId
        // and comId as they are.
        setwDDynamicCommentReq(null);
        this.isDeleteDynamic = false;
        this.isCreatDynamic = false;
        this.isPlayBy4G = false;
        this.isReMatachScript = false;
        this.is_loaded_systemconfigs = false;
    }

    public boolean isCalling() {
        return isCalling;
    }

    public void setCalling(boolean calling) {
        isCalling = calling;
    }

    public boolean isReMatachScript() {
        return isReMatachScript;
    }

    public void setReMatachScript(boolean reMatachScript) {
        isReMatachScript = reMatachScript;
    }

    public boolean isRefreshGlobalUserInfo() {
        return isRefreshGlobalUserInfo;
    }

    public void setRefreshGlobalUserInfo(boolean refreshGlobalUserInfo) {
        isRefreshGlobalUserInfo = refreshGlobalUserInfo;
    }

    public boolean is_loaded_systemconfigs() {
        return is_loaded_systemconfigs;
    }

    public void setIs_loaded_systemconfigs(boolean is_loaded_systemconfigs) {
        this.is_loaded_systemconfigs = is_loaded_systemconfigs;
    }

    public boolean isPlayingAudio() {
        return mIsPlayingAudio;
    }

    public void setPlayingAudio(boolean mIsPlayingAudio) {
        this.mIsPlayingAudio = mIsPlayingAudio;
    }

    public boolean isUpdateUserInfo() {
        return isUpdateUserInfo;
    }

    public void setIsUpdateUserInfo(boolean isUpdateUserInfo) {
        this.isUpdateUserInfo = isUpdateUserInfo;
    }

    public boolean isUpdateUserInfoDetail() {
        return isUpdateUserInfoDetail;
    }

    public void setUpdateUserInfoDetail(boolean updateUserInfoDetail) {
        isUpdateUserInfoDetail = updateUserInfoDetail;
    }

    public boolean isUpdateUserFollow() {
        return isUpdateUserFollow;
    }

    public void setUpdateUserFollow(boolean isUpdateUserFollow) {
        this.isUpdateUserFollow = isUpdateUserFollow;
    }

    public boolean isLoadWdc() {
        return isLoadWdc;
    }

    public void setLoadWdc(boolean loadWdc) {
        isLoadWdc = loadWdc;
    }

    private boolean mainPlay;

    public boolean isMainPlay() {
        return mainPlay;
    }

    public void setMainPlay(boolean mainPlay) {
        this.mainPlay = mainPlay;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    /**
     * Reuses the existing list object, so a list reference a caller got earlier from getAllImages
     * is emptied too.
     */
    public void initAllImages() {
        if (null == mAllImages)
            mAllImages = new ArrayList<>();
        else
            mAllImages.clear();
    }

    /**
     * A null argument leaves the current list untouched. Otherwise the contents are replaced: five
     * cached paths followed by a call with three paths leaves exactly those three.
     */
    public void setAllImages(List<String> list) {
        if (list != null) {
            initAllImages();
            // The elements are copied into the internal list, so later changes to the argument
            // list do not show here.
            mAllImages.addAll(list);
        }
    }

    /**
     * Returns the live internal list, not a copy, so changes made by the caller change the cache.
     */
    public List<String> getAllImages() {
        return mAllImages;
    }

    /**
     * Clears the list before dropping it, so a caller still holding the old reference sees it
     * empty.
     */
    public void cleanAllImages() {
        if (mAllImages != null) {
            mAllImages.clear();
            mAllImages = null;
        }
    }

    public boolean isWallet() {
        return isWallet;
    }

    public void setWallet(boolean wallet) {
        isWallet = wallet;
    }

    public Bitmap getTargetUserAvatar() {
        return targetUserAvatar;
    }

    public void setTargetUserAvatar(Bitmap targetUserAvatar) {
        this.targetUserAvatar = targetUserAvatar;
    }

    /**
     * Fills nine fixed language names with flag drawables and returns the same map object that
     * getLngMap hands out.
     */
    private Map<String, Integer> initLngMap() {
        if (mLngMap == null) {
            mLngMap = new LinkedHashMap<>();
        }
        // Clearing first means a rebuild starts from exactly the nine entries, with nothing left
        // over from before.
        if (!mLngMap.isEmpty()) {
            mLngMap.clear();
        }
        mLngMap.put("English", R.drawable.wd_lng_en);
        mLngMap.put("Chinese", R.drawable.wd_lng_zh);
        mLngMap.put("Japanese", R.drawable.wd_lng_ja);
        mLngMap.put("Korean", R.drawable.wd_lng_ko);
        mLngMap.put("Spanish", R.drawable.wd_lng_es);
        mLngMap.put("Vietnamese", R.drawable.wd_lng_vi);
        mLngMap.put("Russian", R.drawable.wd_lng_ru);
        mLngMap.put("French", R.drawable.wd_lng_fr);
        mLngMap.put("German", R.drawable.wd_lng_de);
        return mLngMap;
    }

    /**
     * Returns the live map; if a caller empties it, the next call rebuilds it.
     */
    public Map<String, Integer> getLngMap() {
        if (mLngMap == null || mLngMap.isEmpty()) {
            return initLngMap();
        } else {
            return mLngMap;
        }
    }

    /**
     * Lookup is exact and case-sensitive: "English" gives the English drawable, but "english" or
     * null gives -1. -1 is the not-found value, not a resource id.
     */
    public int getLngMapByKey(String key) {
        if (mLngMap == null || mLngMap.isEmpty()) {
            initLngMap();
        }
        if (mLngMap.containsKey(key)) {
            // The containsKey check above keeps this unboxing from running on a missing key.
            return mLngMap.get(key);
        } else {
            return -1;
        }
    }

    /**
     * An already empty map is not set to null here, but both getters rebuild empty or null maps
     * either way.
     */
    public void clearLngMap() {
        if (mLngMap != null && !mLngMap.isEmpty()) {
            mLngMap.clear();
            mLngMap = null;
        }
    }

    /**
     * Builds four levels in the order Free, Junior, Senior, Premium. Each level's colorTv is the
     * color of the level before it, wrapping around, so Free's colorTv is Premium's color.
     */
    private Map<String, LevelNewResources> initLevelNewMap() {
        if (mLevelNewMap == null) {
            mLevelNewMap = new LinkedHashMap<>();
        }
        if (!mLevelNewMap.isEmpty()) {
            mLevelNewMap.clear();
        }
        // Runs for i = 1..4; the final else handles i == 4.
        for (int i = 1; i < 5; i++) {
            LevelNewResources levelNewResources = new LevelNewResources();
            String levelName;
            if (i == 1) {
                levelName = "Free";
                levelNewResources.color = R.color.clr_af5b15;
                levelNewResources.colorTv = R.color.clr_196e77;
                levelNewResources.drawable = R.drawable.wd_server_level_1;
                levelNewResources.drawbleBg = R.drawable.wd_server_lv1bg;
            } else if (i == 2) {
                levelName = "Junior";
                levelNewResources.color = R.color.clr_3d6791;
                levelNewResources.colorTv = R.color.clr_af5b15;
                levelNewResources.drawable = R.drawable.wd_server_level_2;
                levelNewResources.drawbleBg = R.drawable.wd_server_lv2bg;
            } else if (i == 3) {
                levelName = "Senior";
                levelNewResources.color = R.color.clr_cc8204;
                levelNewResources.colorTv = R.color.clr_3d6791;
                levelNewResources.drawable = R.drawable.wd_server_level_3;
                levelNewResources.drawbleBg = R.drawable.wd_server_lv3bg;
            } else {
                levelName = "Premium";
                levelNewResources.color = R.color.clr_196e77;
                levelNewResources.colorTv = R.color.clr_cc8204;
                levelNewResources.drawable = R.drawable.wd_server_level_4;
                levelNewResources.drawbleBg = R.drawable.wd_server_lv4bg;
            }
            mLevelNewMap.put(levelName, levelNewResources);
        }
        return mLevelNewMap;
    }

    public Map<String, LevelNewResources> getLevelNewMap() {
        if (mLevelNewMap == null || mLevelNewMap.isEmpty()) {
            return initLevelNewMap();
        } else {
            return mLevelNewMap;
        }
    }

    /**
     * A key that is missing or null gets a new object with Free's values. That object is not put
     * into the map, so changing it has no effect on later lookups. For example, "Gold" returns a
     * fresh copy of the Free colors and drawables.
     */
    public LevelNewResources getLevelNewMapByKey(String key) {
        if (mLevelNewMap == null || mLevelNewMap.isEmpty()) {
            initLevelNewMap();
        }
        if (mLevelNewMap.containsKey(key)) {
            return mLevelNewMap.get(key);
        } else {
            LevelNewResources levelNewResources = new LevelNewResources();
            levelNewResources.color = R.color.clr_af5b15;
            levelNewResources.colorTv = R.color.clr_196e77;
            levelNewResources.drawable = R.drawable.wd_server_level_1;
            levelNewResources.drawbleBg = R.drawable.wd_server_lv1bg;
            return levelNewResources;
        }
    }

    public void clearLevelNewMap() {
        if (mLevelNewMap != null && !mLevelNewMap.isEmpty()) {
            mLevelNewMap.clear();
            mLevelNewMap = null;
        }
    }

    /**
     * A non-static inner class, so every instance holds a reference to the outer singleton. Its
     * four fields are resource ids.
     */
    public class LevelNewResources {
        public int color;
        public int colorTv;
        public int drawable;
        public int drawbleBg;
    }

    /**
     * Set only when the user already has a qualifying auth type. It stays stored after that and is
     * replaced by the next such call.
     */
    private static IBindMobileListener mBindMobileListener;

    /**
     * 检测用户实名认证/手机绑定
     */
    public static void checkUserNeedAuthType(Activity activity, boolean mIsEnRealnameEnable, FragmentManager supportFragmentManager, IBindMobileListener bindMobileListener) {
        // The dialog is shown unless a qualifying auth type is found. userInfo is dereferenced
        // with no null check, so the application must already hold a user info.
        boolean showDialog = true;
        final WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
        // Users whose native language is Chinese (case-insensitive) qualify with a phone, ID or
        // passport auth type; everyone else needs ID or passport. The test is String.contains on
        // the authTypes string, so it is a substring match. For example, with only the phone type,
        // a Chinese-native user passes and any other user gets the dialog.
        if ("Chinese".equalsIgnoreCase(userInfo.getNativeLng())) {
            // Chinese authType
            if (!TextUtils.isEmpty(userInfo.authTypes) && (userInfo.authTypes.contains(UserConstants.AUTHTYPE_PHONE) || userInfo.authTypes.contains(UserConstants.AUTHTYPE_ID) || userInfo.authTypes.contains(UserConstants.AUTHTYPE_PASSPORT))) {
                // The listener is stored in the static field first and then read back from it; a
                // null listener is skipped without error.
                setBindMobileListener(bindMobileListener);
                if (mBindMobileListener != null) {
                    mBindMobileListener.onBindMobile();
                }
                showDialog = false; // has auth
            }
        } else {
            if (!TextUtils.isEmpty(userInfo.authTypes) && (userInfo.authTypes.contains(UserConstants.AUTHTYPE_ID) || userInfo.authTypes.contains(UserConstants.AUTHTYPE_PASSPORT))) {
                setBindMobileListener(bindMobileListener);
                if (mBindMobileListener != null) {
                    mBindMobileListener.onBindMobile();
                }
                showDialog = false; // has auth
            }
        }
        // When the dialog is shown, the listener is not called.
        if (showDialog) {
            // Stored in a static field so both click handlers can dismiss it and then release it
            // by setting it to null.
            mBindMobileFrg = new WDCustomDialogFrg.Builder(activity)
                    .view(R.layout.wd_dialog_frg_common)
                    .widthScale(0.9f)
                    .setTvContent(R.id.tv_title, R.string.wd_attention_tips)
                    .setTvContent(R.id.tv_content, R.string.wd_national_laws_tips)
                    .setTvContent(R.id.tv_cancel, R.string.wd_cancel_doit_later)
                    .setTvContent(R.id.tv_confirm, R.string.wd_verify_now)
                    .addViewOnclick(R.id.tv_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mBindMobileFrg != null) {
                                mBindMobileFrg.dismissAllowingStateLoss();
                                mBindMobileFrg = null;
                            }
                        }
                    })
                    .addViewOnclick(R.id.tv_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the native language again when the button is clicked, from the
                            // same userInfo object captured above. The choice is between the
                            // "/user/phone" and "/user/realname" routes.
                            if ("Chinese".equalsIgnoreCase(userInfo.getNativeLng())) {
                                ARouter.getInstance().build("/user/phone").navigation();
                            } else {
                                ARouter.getInstance().build("/user/realname").navigation();
                            }
                            if (mBindMobileFrg != null) {
                                mBindMobileFrg.dismissAllowingStateLoss();
                                mBindMobileFrg = null;
                            }
                        }
                    })
                    .build();
            // Shown with the fragment manager the caller passed in; the activity is used only to
            // build the dialog.
            mBindMobileFrg.show(supportFragmentManager);
        }
    }

    private static void setBindMobileListener(IBindMobileListener listener) {
        mBindMobileListener = listener;
    }

    private static WDCustomDialogFrg mBindMobileFrg;

    public int getPriRedNum() {
        return priRedNum;
    }

    public void setPriRedNum(int priRedNum) {
        this.priRedNum = priRedNum;
    }

    public int getSysRedNum() {
        return sysRedNum;
    }

    public void setSysRedNum(int sysRedNum) {
        this.sysRedNum = sysRedNum;
    }

    public int getClanRedNum() {
        return clanRedNum;
    }

    public void setClanRedNum(int clanRedNum) {
        this.clanRedNum = clanRedNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getTotalRedNum() {
        // Recomputed from the four counters on every call. For example, sys 2, clan 0, pri 3 and
        // comment 1 give 6.
        this.totalRedNum = sysRedNum + clanRedNum + priRedNum + commentNum;
        return totalRedNum;
    }

    public void setTotalRedNum(int totalRedNum) {
        // This stored value is overwritten the next time getTotalRedNum runs, and that method is
        // the only place it is read.
        this.totalRedNum = totalRedNum;
    }

    public WDLearnerInfo getLearnerInfo() {
        return learnerInfo;
    }

    public void setLearnerInfo(WDLearnerInfo learnerInfo) {
        this.learnerInfo = learnerInfo;
    }

    public boolean isBindJPush() {
        return isBindJPush;
    }

    public void setBindJPush(boolean bindJPush) {
        isBindJPush = bindJPush;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    private boolean isCreatDynamic;

    public boolean isCreatDynamic() {
        return isCreatDynamic;
    }

    public void setCreatDynamic(boolean creatDynamic) {
        isCreatDynamic = creatDynamic;
    }

    private boolean isDeleteDynamic;

    public boolean isDeleteDynamic() {
        return isDeleteDynamic;
    }

    public void setDeleteDynamic(boolean deleteDynamic) {
        isDeleteDynamic = deleteDynamic;
    }

    private WDDynamicCommentReq wDDynamicCommentReq;

    public WDDynamicCommentReq getwDDynamicCommentReq() {
        return wDDynamicCommentReq;
    }

    public void setwDDynamicCommentReq(WDDynamicCommentReq value) {
        this.wDDynamicCommentReq = value;
    }

    /**
     * Nulls the request's ids before dropping it, so any other holder of the same object also sees
     * null dyId and comId.
     */
    public void clearWDDynamicCommentReq() {
        if (wDDynamicCommentReq != null) {
            wDDynamicCommentReq.dyId = null;
            wDDynamicCommentReq.comId = null;
            wDDynamicCommentReq = null;
        }
    }

    public boolean isRefreshStudyFrag() {
        return isRefreshStudyFrag;
    }

    public void setRefreshStudyFrag(boolean refreshStudyFrag) {
        isRefreshStudyFrag = refreshStudyFrag;
    }

    public boolean isBookNewCourse() {
        return bookNewCourse;
    }

    public void setBookNewCourse(boolean bookNewCourse) {
        this.bookNewCourse = bookNewCourse;
    }

    public boolean isPlayBy4G() {
        return isPlayBy4G;
    }

    public void setPlayBy4G(boolean playBy4G) {
        isPlayBy4G = playBy4G;
    }

    /**
     * Called by checkUserNeedAuthType, in place of the dialog, when the user already has a
     * qualifying auth type.
     */
    public interface IBindMobileListener {
        void onBindMobile();
    }
}
