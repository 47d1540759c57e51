/*
 * Builds and posts status-bar notifications for three kinds of events: online-service notices
 * (onHomeShowNotifyRTC), per-user chat messages (sendNotiContent) and match notices
 * (sendSimpleNotiContent), and the notifyClient overloads return early when shouldNotify is false.
 * init must run first, because every path uses the stored context, the NotificationManager and one
 * shared intent to the main activity, which each call fills with flags and extras before wrapping
 * it in a PendingIntent. On Android O and later each path registers a channel that carries sound,
 * vibration and lights; below O the same preferences are applied directly to the built
 * Notification. Message notifications get one stable id per user, starting at 6, while service and
 * match notifications share notifId, which stays between 1 and 5.
 */
package com.calvolio.andr.corelib.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.entity.message.WDLearnerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知 Helper utils
 */
public class WDNotificationUtils {

    /**
     * Shared instance returned by getInstance; the public constructor also assigns it, so the most
     * recently constructed object is the one getInstance hands out.
     */
    private static WDNotificationUtils self;
    /**
     * Set only by init; until then every notify path fails with a NullPointerException on this
     * field or on mNotificationIntent.
     */
    public Context mContext;

    /**
     * Created and acquired in acquireWakeLock, then released and set back to null in
     * releaseWakeLock after the notification is posted, so null means no lock is held.
     */
    protected PowerManager.WakeLock mWakeLock;
    protected Vibrator mVibrator;

    /**
     * Unread count per sender id: sendNotiContent raises it by one for each message, and
     * resetNotificationCounter removes the entry so the next message starts again at 1.
     */
    private Map<String, Integer> mNotificationCount;
    /**
     * Sender id to notification id, filled on a sender's first message so later messages from the
     * same sender replace the same notification; clearNotification looks the id up here.
     */
    private Map<String, Integer> mNotificationId;
    /**
     * Ids 1 to 5 are left to match and service notifications through notifId, so per-user message
     * ids count up from 6 and the two sequences stay apart.
     */
    private int mLastNotificationId = 5;//message and remind 通知序列分开
    /**
     * Used as both the notification id and the PendingIntent request code for service and match
     * notifications; the match notifyClient raises it only while it is 4 or less, so it goes 1, 2,
     * 3, 4, 5 and then stays at 5.
     */
    private int notifId = 1;

    /**
     * Most recently built Notification; the setLED, setAudio and setVibrate helpers change this
     * field, so they only take effect when called after build and before notify.
     */
    private Notification mNotification;
    public NotificationManager mNotificationManager;
    /**
     * One intent to the main activity, created in addNotificationMGR and reused by every
     * notification, with flags and extras set again on each call.
     */
    private Intent mNotificationIntent;

    //各个渠道的id
    private static final String POPON_MATCH_ID = "popon_match_id";//匹配
    /**
     * Channel id and name pairs for Android O and later: match notices use the MATCH pair, service
     * notices the SERVICE pair and chat messages the PRI pair.
     */
    private static final String POPON_MATCH_NAME = "popon_match_name";//匹配
    private static final String POPON_SERVICE_ID = "popon_service_id";//在线服务
    private static final String POPON_SERVICE_NAME = "popon_service_name";//在线服务
    private static final String POPON_PRI_ID = "popon_pri_id";//私信
    private static final String POPON_PRI_NAME = "popon_pri_name";//私信

    /**************************push*********************************/
    //区分点击通知栏的情况
    public static final String WD_PUSH_KEY = "wd_push_key";
    /**
     * Values stored under WD_PUSH_KEY so the opened activity can tell which kind of notification
     * was tapped; WD_PUSH_VALUE_P2P also serves as the extra key for the learner info of a
     * successful match.
     */
    public static final String WD_PUSH_VALUE_MSG = "wd_push_value_msg";
    public static final String WD_PUSH_VALUE_GROUP_MSG = "wd_push_value_group_msg";
    public static final String WD_PUSH_VALUE_SYS_MSG = "wd_push_value_sys_msg";
    public static final String WD_PUSH_VALUE_SERVICE = "wd_push_value_service";
    public static final String WD_PUSH_VALUE_P2P = "wd_push_value_p2p";
    public static final String WD_PUSH_VALUE_REQUEST = "wd_push_value_request";


    /**
     * Channels registered so far; createNotificationChannel adds a channel only when its id is not
     * yet in the list and then registers the whole list again.
     */
    private List<NotificationChannel> channelList;//渠道集合

    /**
     * Creates the instance on first use without initialising it, so callers still need init before
     * posting anything.
     */
    public static WDNotificationUtils getInstance() {
        if (self == null) {
            self = new WDNotificationUtils();
        }
        return self;
    }

    /**
     * Both maps start with capacity 2 and grow as more senders appear.
     */
    public WDNotificationUtils() {
        self = this;
        mNotificationCount = new HashMap<String, Integer>(2);
        mNotificationId = new HashMap<String, Integer>(2);
        channelList = new ArrayList<>();
    }

    /**
     * 初始化，并添加将要打开的activity
     *
     * @param context
     */
    public void init(Context context, Class<?> mainActivity) {
        mContext = context;
        // The vibrator service is stored here, and the manager and target intent are set up next;
        // the context passed in is kept for every later call.
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        addNotificationMGR(mainActivity);
    }

    /**
     * 通知管理添加主页activity
     *
     * @param mainActivity
     */
    private void addNotificationMGR(Class<?> mainActivity) {
        // The intent names the activity class passed to init, so every notification opens that
        // activity.
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationIntent = new Intent(mContext, mainActivity);
    }

    /**
     * 呼吸指示灯
     */
    private void setLEDNotification() {
        // Defaults to on when the preference is absent: magenta light, 300 ms on and 1000 ms off,
        // and FLAG_SHOW_LIGHTS is OR'd in so flags already set are kept.
        boolean ledNotify = WDPreferenceUtils.getPrefBoolean(WDPreferenceConstants.WD_LEDNOTIFY, true);
        if (ledNotify) {
            mNotification.ledARGB = Color.MAGENTA;
            mNotification.ledOnMS = 300;
            mNotification.ledOffMS = 1000;
            mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }
    }

    /**
     * 提示音
     */
    private void setAudioNotification(int msgFlag) {
        // Flags 91 to 99 (both bounds exclusive) get the bundled order sound, for example 92; any
        // other flag, for example 5, adds DEFAULT_SOUND to the defaults.
        if (msgFlag > 90 && msgFlag < 100) {
            mNotification.sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.order);//匹配成功及相关通知用
        } else {
            mNotification.defaults |= Notification.DEFAULT_SOUND;//私信用
        }
    }

    /**
     * 震动提示
     */
    private void setVibrateNotification(boolean isVibrateEnable) {
        // Pattern values alternate wait and vibrate in milliseconds: enabled means no wait then
        // 100 ms of vibration; disabled is all zeros, so nothing vibrates.
        long[] pattern = isVibrateEnable ? new long[]{0, 100, 0, 0} : new long[]{0, 0, 0, 0};
        mNotification.vibrate = pattern;
    }


    public void resetNotificationCounter(String contactId) {
        if (mNotificationCount != null) {
            mNotificationCount.remove(contactId);
        }
    }

    /**
     * Does nothing for a uid that never got a message notification; the uid keeps its mapped id,
     * so its next message reuses it.
     */
    public void clearNotification(String uid) {
        if (mNotificationId.containsKey(uid)) {
            int notiId = mNotificationId.get(uid);

            if (mNotificationManager != null) {
                mNotificationManager.cancel(notiId);
            }
        }
    }

    public void clearAllNotification() {
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }
    }


    /**
     * Creates a partial wake lock tagged with this class's name only when none is held; acquire()
     * without a timeout keeps it until releaseWakeLock runs.
     */
    private void acquireWakeLock() {
        if (mWakeLock == null) {
            mWakeLock = ((PowerManager) mContext
                    .getSystemService(Context.POWER_SERVICE))
                    .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass()
                            .getCanonicalName());
            mWakeLock.acquire();
        }
    }

    /**
     * Nulling the field after release lets the next acquireWakeLock create a fresh lock.
     */
    private void releaseWakeLock() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    /**
     * 获取用户默认头像
     */
    private Bitmap getUserDefaultHeadByGender() {
        return WDCommonUtil.getUserDefaultHeadByGender2(mContext);
    }

    /**
     * 推送通知，“正在请您回答问题”，“正在服务您”等
     */
    public void notifyClient(final String title, final String content, final String action, boolean shouldNotify) {
        // Nothing is posted and no state changes when shouldNotify is false.
        if (!shouldNotify) {
            return;
        }
        onHomeShowNotifyRTC(title, content, action, shouldNotify);
    }

    /**
     * Shares notifId with match notices, so it replaces whichever match notification currently has
     * that id; unlike the other paths it takes no wake lock.
     */
    public void onHomeShowNotifyRTC(String userId, String content, String title, boolean shouldNotify) {
        mNotificationIntent.putExtra(WD_PUSH_KEY, WD_PUSH_VALUE_SERVICE);//在线服务通知

        // FLAG_UPDATE_CURRENT keeps an existing PendingIntent with the same request code but
        // replaces its extras with the ones just set.
        PendingIntent pend = PendingIntent.getActivity(mContext, notifId, mNotificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap bitmap = getAvatar(userId);

        NotificationCompat.Builder mBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing msgFlag 0 leaves the channel without the bundled order sound.
            createNotificationChannel(POPON_SERVICE_ID, POPON_SERVICE_NAME
                    , 0);
            mBuilder = new NotificationCompat.Builder(mContext, POPON_SERVICE_ID);
        } else {
            mBuilder = new NotificationCompat.Builder(mContext);
            // Below O there are no channels, so high priority is set on the builder instead.
            mBuilder.setPriority(Notification.PRIORITY_HIGH);
        }
        mBuilder.setSmallIcon(R.drawable.wd_ic_popon)
                .setContentTitle(mContext.getString(R.string.wd_app_name))
                .setContentText(content)
                .setSubText(title)
                .setVibrate(new long[]{0, 0, 0, 10})
                .setLargeIcon(bitmap)
                .setContentIntent(pend);
        // Visibility and category need API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
            mBuilder.setCategory(Notification.CATEGORY_MESSAGE);
        }
        mNotification = mBuilder.build();
        // Below O the vibration preference replaces the builder's pattern, because
        // setVibrateNotification writes mNotification.vibrate after build; on O and later the
        // channel decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (WDPreferenceUtils.getPrefBoolean(WDPreferenceConstants.WD_ISVIBRATION, true)) {
                setVibrateNotification(true);
            } else {
                setVibrateNotification(false);
            }
        }
        mNotificationManager.notify(notifId, mNotification);
    }

    /**
     * Both branches return the default head bitmap, so the url never changes the result.
     */
    private Bitmap getAvatar(String url) {
        Bitmap bitmap;

        if (TextUtils.isEmpty(url)) {
            bitmap = getUserDefaultHeadByGender();
        } else {
            bitmap = getUserDefaultHeadByGender();
        }
        return bitmap;
    }

    /**
     * 推送消息通知
     */
    public void notifyClient(String userId, String nikeName, String headImg, String message, String subMsg, boolean shouldNotify, short msgFlag) {
        if (!shouldNotify) {
            return;
        }
        // The early return above comes before the wake lock is taken, so that path has nothing to
        // release.
        acquireWakeLock();

        // A new sender gets the next id after mLastNotificationId: starting from 5, the first
        // sender gets 6 and the second 7, while a repeat sender keeps its stored id.
        int nofity_id = 0;
        if (mNotificationId.containsKey(userId)) {

            nofity_id = mNotificationId.get(userId);
        } else {
            //TODO when to clear the notification
            mLastNotificationId += 1;
            nofity_id = mLastNotificationId;
            mNotificationId.put(userId, nofity_id);
        }
        //①消息类
        setMessageNotification(userId, nikeName, headImg, message, subMsg, nofity_id, msgFlag);
    }

    private void setMessageNotification(String from, String showName, String img,
                                        String content, String intentPerson, int notify_Id, short msgFlag) {
        // The img string is passed on as the head value for the intent extras and is also the key
        // given to getAvatar.
        sendNotiContent(from, showName, img, content, intentPerson, notify_Id, getAvatar(img), msgFlag);
    }

    private void sendNotiContent(String fromUserId, String fname, String fhead, String message,
                                 String intentTo, int notify_Id, Bitmap header, short msgFlag) {

        WDL.i("hdl:", "fromUserId:" + fromUserId + ";fname:" + fname + ";fhead:" + fhead + ";smallmessage:" + message
                + ";largemessage:" + intentTo + ";notify_Id:" + notify_Id + ";msgFlag:" + msgFlag);

        //區別個人與conversation

        int count;
        // Example: the first message from a sender stores 1 and the third stores 3; the stored
        // value becomes the badge number further down.
        if (mNotificationCount.containsKey(fromUserId)) {
            count = mNotificationCount.get(fromUserId) + 1;
        } else {
            count = 1;
        }
        mNotificationCount.put(fromUserId, count);

        // setFlags replaces any flags left on the shared intent by an earlier call.
        mNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String targetClassName = mNotificationIntent.getComponent().getClassName();
        // Flags 1 to 9 open a chat, 11 to 19 a group chat and 21 to 29 system messages, for
        // example 15 gives WD_PUSH_VALUE_GROUP_MSG; 0, 10, 20 and 30 or above add no extras.
        if (msgFlag > 0 && msgFlag < 10) {//一般消息通知
            mNotificationIntent.putExtra("extra_userid", fromUserId);
            mNotificationIntent.putExtra("extra_username", fname);
            mNotificationIntent.putExtra("extra_userhead", fhead);
            mNotificationIntent.putExtra(WD_PUSH_KEY, WD_PUSH_VALUE_MSG);

        } else if (msgFlag > 10 && msgFlag < 20) {
            mNotificationIntent.putExtra("extra_userid", fromUserId);
            mNotificationIntent.putExtra("extra_username", fname);
            mNotificationIntent.putExtra("extra_userhead", fhead);
            mNotificationIntent.putExtra(WD_PUSH_KEY, WD_PUSH_VALUE_GROUP_MSG);

        } else if (msgFlag > 20 && msgFlag < 30) {//系统消息通知
            mNotificationIntent.putExtra("extra_userid", fromUserId);
            mNotificationIntent.putExtra("extra_username", fname);
            mNotificationIntent.putExtra("extra_userhead", fhead);
            mNotificationIntent.putExtra(WD_PUSH_KEY, WD_PUSH_VALUE_SYS_MSG);
        }

        // Using the per-sender notification id as request code gives each sender its own
        // PendingIntent, so tapping opens the right chat.
        PendingIntent pend = PendingIntent.getActivity(mContext, notify_Id, mNotificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        /**************************************************适配c渠道*****************************************************************/
        NotificationCompat.Builder mBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel sound follows the same range as setAudioNotification: only flags 91 to 99
            // get the bundled sound.
            createNotificationChannel(POPON_PRI_ID, POPON_PRI_NAME
                    , msgFlag);
            mBuilder = new NotificationCompat.Builder(mContext, POPON_PRI_ID);
        } else {
            mBuilder = new NotificationCompat.Builder(mContext);
            mBuilder.setPriority(Notification.PRIORITY_HIGH);
        }
        // The sender name becomes the title and subMsg the text, while message is shown only as
        // the ticker.
        mBuilder.setWhen(System.currentTimeMillis()).setTicker(message)
                .setContentTitle(fname).setContentText(intentTo)
                .setAutoCancel(true).setContentIntent(pend)
                .setSmallIcon(R.drawable.wd_ic_popon)
                .setLargeIcon(header);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
            mBuilder.setCategory(Notification.CATEGORY_MESSAGE);
        }
        mNotification = mBuilder.build();

        // A count of 1 leaves number unset, so a single unread message shows no number.
        if (count > 1) {
            mNotification.number = count;//一个未读消息，没理由显示数字2
        }
        // Assigning instead of OR-ing drops every flag set by build; setLEDNotification runs after
        // this line, so FLAG_SHOW_LIGHTS survives.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;// 自动取消

        /********************************************以下在8.o以下应用，*******************************************************************/
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Sound is added when WD_ISSILENCE is true, which is also the default.
            if (WDPreferenceUtils.getPrefBoolean(WDPreferenceConstants.WD_ISSILENCE, true)) {
                setAudioNotification(msgFlag);
            }
            if (WDPreferenceUtils.getPrefBoolean(WDPreferenceConstants.WD_ISVIBRATION, true)) {
                setVibrateNotification(true);
            } else {
                setVibrateNotification(false);
            }
            setLEDNotification();
        }
        // 發出通知
        mNotificationManager.notify(notify_Id, mNotification);

        // Releases the lock taken in the notifyClient that started this path.
        releaseWakeLock();
    }


    /**
     * 推送匹配中通知
     */
    public void notifyClient(String title, String ticker, String content, boolean shouldNotify, int msgFlag, WDLearnerInfo learnerInfo) {
        if (!shouldNotify) {
            return;
        }
        acquireWakeLock();

        // Example: after four match calls notifId is 5, and each further call reuses 5 and
        // replaces the previous match notification.
        if (notifId <= 4) {
            notifId++;
        }
        //②匹配中类
        sendSimpleNotiContent(title, ticker, content, msgFlag, learnerInfo);
    }

    private void sendSimpleNotiContent(String title, String ticker, String content, int msgFlag, WDLearnerInfo learnerInfo) {

        mNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String targetClassName = mNotificationIntent.getComponent().getClassName();
        // Flag 92 attaches the learner info and the P2P marker, and flag 91 the request marker;
        // other flags add no extras.
        if (msgFlag == 92) {//匹配成功，去私信
            mNotificationIntent.putExtra(WD_PUSH_VALUE_P2P, learnerInfo);
            mNotificationIntent.putExtra(WD_PUSH_KEY, WD_PUSH_VALUE_P2P);

        } else if (msgFlag == 91) {//正在呼叫，去请求框
            mNotificationIntent.putExtra(WD_PUSH_KEY, WD_PUSH_VALUE_REQUEST);
        }
        // FLAG_ONE_SHOT lets the PendingIntent fire only once; FLAG_UPDATE_CURRENT refreshes the
        // extras of an existing one with the same notifId.
        PendingIntent pend = PendingIntent.getActivity(mContext, notifId, mNotificationIntent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        /**************************************************适配c渠道*****************************************************************/
        NotificationCompat.Builder mBuilder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(POPON_MATCH_ID, POPON_MATCH_NAME
                    , msgFlag);
            mBuilder = new NotificationCompat.Builder(mContext, POPON_MATCH_ID);
        } else {
            mBuilder = new NotificationCompat.Builder(mContext);
            mBuilder.setPriority(Notification.PRIORITY_HIGH);
        }
        // Match notices have no large icon, unlike chat messages.
        mBuilder.setWhen(System.currentTimeMillis()).setTicker(ticker)
                .setContentTitle(title).setContentText(content)
                .setAutoCancel(true).setContentIntent(pend)
                .setSmallIcon(R.drawable.wd_ic_popon);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
            mBuilder.setCategory(Notification.CATEGORY_MESSAGE);
        }
        mNotification = mBuilder.build();

        // Same reset as for chat messages: only FLAG_AUTO_CANCEL remains, then the LED helper adds
        // its flag.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;// 自动取消

        /********************************************以下在8.o以下应用，*******************************************************************/
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (WDPreferenceUtils.getPrefBoolean(WDPreferenceConstants.WD_ISSILENCE, true)) {
                setAudioNotification(msgFlag);
            }
            if (WDPreferenceUtils.getPrefBoolean(WDPreferenceConstants.WD_ISVIBRATION, true)) {
                setVibrateNotification(true);
            } else {
                setVibrateNotification(false);
            }
            setLEDNotification();
        }
        // 發出通知
        mNotificationManager.notify(notifId, mNotification);

        releaseWakeLock();
    }

    /**
     * 创建渠道
     *
     * @param generateId
     * @param channelName
     * @param msgFlag
     */
    @SuppressLint("NewApi")
    private void createNotificationChannel(String generateId, String channelName, int msgFlag) {
        //大于等于8.0需要渠道设置
        NotificationChannel channel = new NotificationChannel(generateId, channelName, NotificationManager.IMPORTANCE_HIGH);
        // A new channel object is built on every call with high importance. With WD_ISSILENCE
        // true, flags 91 to 99 get the bundled sound and others keep the channel's default sound;
        // with it false the channel is silent.
        if (WDPreferenceUtils.getPrefBoolean(WDPreferenceConstants.WD_ISSILENCE, true)) {
            if (msgFlag > 90 && msgFlag < 100) {
                channel.setSound(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.order),
                        new AudioAttributes.Builder().build());//匹配成功及相关通知用
            }
        } else {
            channel.setSound(null, null);
        }
        if (WDPreferenceUtils.getPrefBoolean(WDPreferenceConstants.WD_ISVIBRATION, true)) {
            channel.enableVibration(true);
        } else {
            channel.enableVibration(false);
        }
        // Lights are always on in magenta and badges are shown, whatever the preferences say.
        channel.enableLights(true);//设置闪光
        channel.setLightColor(Color.MAGENTA);
        channel.setShowBadge(true);//显示logo
        // Only the first channel built for an id enters the list, so later calls with a changed
        // preference or flag do not replace it; Android also keeps a channel's sound and vibration
        // from its first creation.
        if (channelList == null) {
            channelList = new ArrayList<>();
            channelList.add(channel);
        } else {
            if (channelList.size() == 0) {
                channelList.add(channel);
            } else {
                boolean find = false;
                for (NotificationChannel c : channelList) {
                    if (TextUtils.equals(c.getId(), generateId)) {
                        find = true;
                    }
                }
                if (!find)
                    channelList.add(channel);
            }
        }
        // Registering channels that already exist is allowed, so the whole list can be passed on
        // every call.
        mNotificationManager.createNotificationChannels(channelList);
    }
}
