/*
 * Receives intercepted join points for analytics and forwards them to SensorsTrackUtils.
 * onPoSplashsMainActivity reports a login with the first argument as the user id. Every other
 * handler delegates to track, which builds a SensorsType from the intercepted object and the
 * remaining arguments. All handlers share one stateless instance handed out by aspectOf.
 */
package com.calvolio.andr.popon.external;

import com.calvolio.andr.corelib.entity.sensorstrack.SensorsType;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.CodeSignature;

/**
 * 神策埋点切面：各页面的 setSensorData*(事件名, 属性...) 执行时上报事件，
 * 页面类名作为 page_name，其余参数按参数名（type、from、targetId）作为事件属性；
 * setSensorDataLogin(用户id) 执行时上报登录。
 */
public class AspectUtils {

    /**
     * Created eagerly and holds no state. aspectOf returns this same object to every caller.
     */
    private static final AspectUtils INSTANCE = new AspectUtils();

    public static AspectUtils aspectOf() {
        return INSTANCE;
    }

    public void onPoSplashsMainActivity(JoinPoint joinPoint) {
        // The first argument is cast to String, so the intercepted method must take the user id as
        // a String in its first parameter.
        SensorsTrackUtils.getInstance().login((String) joinPoint.getArgs()[0]);
    }

    public void onChatWordsListFragment(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onCouponGiftFrag(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onCourseDetailActivity(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onCourseDetailActivityOne(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onCourseEvaluateFragment(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onDynamicListFragment(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onExploreServerActivity(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onExploreServerActivityOne(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onExploreServerActivityTyep(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onFindMainFragment(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onMatchP2pLightActivity(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onMatchingChatpalActivity(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onMatchingLightActivity(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onMatchingNewActivity(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onPoShareDialogFragment(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onPoShareDialogFragmentOne(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onRemarkServiceNewActivity(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onSerChatpalTutorActivity(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onSerChatpalTutorActivityOne(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onServerMatchBaseActivity(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onTribeCampDetailActivity(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onTribeCampDetailActivityOne(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onTribeCampEvaluateFragment(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onTribeCampPlanFragment(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onTribeDetailsActivity(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onTribeEventActivity(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onTribeEventActivityOne(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onTribeMainFragment(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onUserApplyServer1Activity(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onUserChooseLanguageActivity(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onUserChooseTagsStudentActivity(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onUserChooseTagsTutorActivity(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onUserPersonalActivity(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onUserPwdForgetActivity(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onUserPwdForgetEmailFragment(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onUserPwdForgetPhoneFragment(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onWalletActivity(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onWalletTopUpActivity(JoinPoint joinPoint) {
        track(joinPoint);
    }

    public void onWalletWithdrawActivity(JoinPoint joinPoint) {
        track(joinPoint);
    }

    private void track(JoinPoint joinPoint) {
        Object[] args = joinPoint.getArgs();
        String[] names = ((CodeSignature) joinPoint.getSignature()).getParameterNames();
        SensorsType properties = new SensorsType();
        // Uses the runtime class of the intercepted instance, so a subclass reports its own simple
        // name, not the name of the class that declares the method.
        properties.page_name = joinPoint.getThis().getClass().getSimpleName();
        // Starts at 1 because args[0] is the event name, which is sent separately below. Example:
        // setSensorData("click", "1", "home") with parameter names event, type, from gives type
        // "1", from "home" and targetId null.
        for (int i = 1; i < args.length; i++) {
            // A null argument stays null instead of becoming the text "null". Any other value,
            // numbers included, is turned into a string.
            String value = args[i] == null ? null : String.valueOf(args[i]);
            // Matching is by declared parameter name, not position. Renaming a parameter in an
            // intercepted method therefore drops that property without error, and names other than
            // these three are ignored.
            switch (names[i]) {
                case "type":
                    properties.type = value;
                    break;
                case "from":
                    properties.from = value;
                    break;
                case "targetId":
                    properties.targetId = value;
                    break;
            }
        }
        // args[0] is cast to String, so every tracked method must take the event name as its first
        // parameter.
        SensorsTrackUtils.getInstance().setSensorDataTrack((String) args[0], properties);
    }
}
