/*
 * Keeps one static stack of activities in the order they were added, with the newest on top, and
 * offers ways to read the top, test the class just below it, find an activity by class, and finish
 * activities singly, by class, above a given class, or all except one class. Matching is always by
 * exact runtime class, so subclasses never match. Only addActivity creates the stack; the query
 * methods and the finish-all methods return early, or return null or false, while it is null. The
 * exit and kicked-offline methods clear stored user data and notifications, then run the supplied
 * callback from a finally block.
 */
package com.calvolio.andr.corelib.utils;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;

import java.util.Iterator;
import java.util.Stack;

public class WDAppManager {
    private final static String TAG = WDAppManager.class.getSimpleName();
    /**
     * Created on the first getAppManager call and reused after that.
     */
    private static WDAppManager instance;
    /**
     * Static, so every instance shares it. Index 0 is the oldest entry and the last element is the
     * top.
     */
    private static Stack<Activity> activityStack;

    /**
     * 单例模式中获取唯一的AppManager实例
     *
     * @return AppManager
     */
    public static WDAppManager getAppManager() {
        if (instance == null) {
            instance = new WDAppManager();
        }
        return instance;
    }

    /**
     * 添加指定的Activity到堆栈中
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // Re-adding an activity moves it to the top instead of duplicating it, so each activity
        // appears at most once.
        if (activityStack.contains(activity)) {
            activityStack.remove(activity);
        }
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的)
     *
     * @return Activity
     */
    public Activity currentActivity() {
        try {
            // lastElement throws on an empty stack, and the catch below turns that into a null
            // result.
            if (activityStack != null && activityStack.lastElement() != null) {
                return activityStack.lastElement();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的)
     */
    public void finishActivity() {
        // Takes the top entry and hands it to finishActivity(Activity), which both removes and
        // finishes it.
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * 结束指定的activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removed before finish is called, so the stack no longer lists it from that point on.
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 移除指定的activity
     */
    public void finishActivityStack(Activity activity) {
        if (activity != null) {
            // Only stops tracking the activity; unlike finishActivity, it does not call finish.
            activityStack.remove(activity);
        }
    }

    /**
     * 判断堆栈中次顶层的Activity 是否为指定的类
     *
     * @return true：次顶层是指定的类，false：不是
     */
    public boolean isTheSecondTopClass(Class<?> cls) {
        if (null == activityStack) {
            return false;
        } else {
            int size = activityStack.size();
            if (size < 2) {
                return false;
            } else {
                // size - 2 is the entry directly under the top. For [A, B, C], size 3 gives index
                // 1, which is B.
                Activity activity = activityStack.get(size - 2);
                if (activity.getClass().equals(cls)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 结束指定Activity之上的所有栈元素
     */
    public void finishAllActivityTopTheClass(Class<?> cls) {
        if (null == activityStack) {
            return;
        }
        Stack<Activity> tempActivitys = new Stack<>();
        // Walks from the top down and collects entries until the first one whose class equals cls.
        // For [A, B, C, D] with cls B, it collects D and C, and B and A stay. If nothing matches,
        // every entry is collected.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity tempActivity = activityStack.get(i);
            if (tempActivity.getClass().equals(cls)) {
                break;
            } else {
                tempActivitys.add(tempActivity);
            }
        }

        // Finishing happens after the scan because finishActivity removes entries from
        // activityStack, which would shift the indices the loop depends on.
        for (Activity activity : tempActivitys) {
            finishActivity(activity);
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivity(Class<?> cls) {

        // Matches are collected first because removing from the Stack during this for-each would
        // make its fail-fast iterator throw ConcurrentModificationException.
        Stack<Activity> tempActivitys = new Stack<>();
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                tempActivitys.add(activity);
            }
        }

        for (Activity activity : tempActivitys) {
            finishActivity(activity);
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        if (null == activityStack) {
            return;
        }
        int length = activityStack.size();
        // Uses get(i) without removing anything, so indices stay valid while it finishes from
        // bottom to top. The stack is then emptied in one step.
        for (int i = 0; i < length; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 结束所有Activity 除了指定的类名开外
     */
    public void finishAllActivityExcept(Class<?> cls) {
        if (null == activityStack) {
            return;
        }
        try {
            // Removal goes through the iterator, which is allowed during iteration. Every instance
            // of another class is finished and dropped, and all instances of cls are kept. An
            // exception stops the loop and leaves the rest untouched.
            Iterator<Activity> it = activityStack.iterator();
            while (it.hasNext()) {
                Activity activity = it.next();
                if (activity != null && !activity.getClass().equals(cls)) {
                    activity.finish();
                    it.remove();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 结束所有Activity 除了指定的类名开外，取自activity对象
     */
    public void finishAllActivityExcept(Activity classActivity) {
        if (null == activityStack) {
            return;
        }
        try {
            Iterator<Activity> it = activityStack.iterator();
            while (it.hasNext()) {
                Activity activity = it.next();
                // Compares against the runtime class of classActivity, so classActivity and any
                // other instance of its class are kept.
                if (activity != null && !activity.getClass().equals(classActivity.getClass())) {
                    activity.finish();
                    it.remove();
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * 根据类在堆栈中获取一个到相应的activity
     */
    public Activity findActivityByClass(Class<?> cls) {
        Activity result = null;
        if (null == activityStack || cls == null) {
            return null;
        }
        try {
            // Scans from the bottom, so the oldest instance of cls is returned, not the topmost
            // one.
            Iterator<Activity> it = activityStack.iterator();
            while (it.hasNext()) {
                Activity activity = it.next();
                if (activity == null) {
                    continue;
                }
                try {
                    if (activity.getClass().equals(cls)) {
                        result = activity;
                        break;
                    }
                } catch (Exception e) {
                }

            }
        } catch (Exception ex) {
        }

        return result;
    }

    /**
     * 退出完成后的回调
     */
    public interface IAppExit {
        public void callBack();
    }

    /**
     * Hands the work to WDApplication.post2UIDelayed with a delay of 200. The callback runs in
     * finally even when clearing throws.
     */
    public void kickedOfflineByOtherClient(final Context context, final IAppExit iAppExit) {
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    clearCacheData();
                    // 清除所有通知栏
                    if (WDNotificationUtils.getInstance() != null) {
                        WDNotificationUtils.getInstance().clearAllNotification();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != iAppExit) {
                        iAppExit.callBack();
                    }
                }
            }
        }, 200);
    }

    /**
     * Runs at once, unlike the kicked-offline methods, and clears notifications before the cache.
     * A null clearCache fails on unboxing inside the try, and the callback still runs.
     */
    public void AppExit(Context context, Boolean clearCache, IAppExit iAppExit) {
        try {

            // 清除所有通知栏
            WDNotificationUtils.getInstance().clearAllNotification();

            if (clearCache) {
                clearCacheData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != iAppExit) {
                iAppExit.callBack();
            }
        }
    }

    /**
     * Same steps as kickedOfflineByOtherClient, but a failure is reported through WDL.e with TAG
     * instead of printStackTrace.
     */
    public void kickedOfflineByPopOnApi(final Context context, final IAppExit iAppExit) {
        WDL.i("hdl:", "kickedOfflineByPopOnApi");
        WDApplication.post2UIDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    clearCacheData();
                    // 清除所有通知栏
                    if (WDNotificationUtils.getInstance() != null) {
                        WDNotificationUtils.getInstance().clearAllNotification();
                    }
                } catch (Exception e) {
                    WDL.e(TAG, "kickedOfflineByOtherClien退出异常", e);
                } finally {
                    if (null != iAppExit) {
                        iAppExit.callBack();
                    }
                }
            }
        }, 200);
    }

    /**
     * 清除缓存用户相关信息
     */
    public void clearCacheData() throws Exception {
        // Both stored tokens are replaced with empty strings.
        WDPreferenceUtils.setRongCloudTokenFromShared("");
        WDPreferenceUtils.setQiNiuTokenFromShared("");
        // The user info object is cleared in place, then serialized with Gson and saved. Any
        // exception propagates to the callers, which each catch it.
        WDUserBasicDetailInfo info = WDApplication.getInstance().getUserInfo();
        info.clearInfo();
        String jsonUserInfo = new Gson().toJson(info);
        WDCommonUtil.saveSimpleUserInfo(jsonUserInfo, info);
    }
}
