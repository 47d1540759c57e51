/*
 * Runs the third-party sign-in screen. Tapping a provider icon calls startLoginRequest, fetches
 * that ShareSDK platform into its field and authorizes it, with this fragment as the listener.
 * onComplete copies the provider's user id, name, icon and, when present, union id into fields and
 * passes them to the presenter's loginThirdParty. The presenter reports back through
 * onLoginSuccess, onLoginFailed or onNetworkError. On success the user is sent onward based on
 * identity and profile completeness, and the login activities are closed. When the view is
 * destroyed, every platform that was used is told to remove its account.
 */
package com.calvolio.andr.popon.activity.acclogin.thirdlogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.appself.ThirdExportData;
import com.calvolio.andr.corelib.entity.appself.WDUserBasicDetailInfo;
import com.calvolio.andr.corelib.entity.responsev2.user.LoginRegisterResponse;
import com.calvolio.andr.corelib.external.sensors.SensorsConstants;
import com.calvolio.andr.corelib.utils.WDAppManager;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.service.jpush.JPushManager;
import com.calvolio.andr.user.apply.UserChooseLanguageActivity;
import com.calvolio.andr.user.apply.UserChooseTagsTutorActivity;
import com.calvolio.andr.user.login.UserLoginActivity;
import com.calvolio.andr.user.sign.UserSignActivity;

import java.util.HashMap;

/**
 * PO Third login page
 */
@Route(path = "/po/third")
public class PoThirdLoginFragment extends WDBaseFragment implements PlatformActionListener, ThirdLoginContract.View2 {

  private static final String TAG = PoThirdLoginFragment.class.getSimpleName();

  /**
   * Built in onCreate and replaceable through setPresenter or bindPresenter; submitThirdLoginInfo
   * calls it without a null check.
   */
  private ThirdLoginContract.Presenter presenter;

  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.img_facebook)
  ImageView mImgFacebook;
  @BindView(R.id.img_google)
  ImageView mImgGoogle;
  @BindView(R.id.img_twitter)
  ImageView mImgTwitter;

  /**
   * The login value is only the starting value; the ARouter injector overwrites it with the
   * "arg_from" argument.
   */
  @Autowired(name = "arg_from")
  String from = SensorsConstants.registerFrom.login.name();

  /**
   * Each platform field stays null until its icon is tapped, and onDestroyView only removes
   * accounts for non-null fields.
   */
  private Platform qqPlatform;
  private Platform weiboPlatform;
  private Platform wechatPlatform;
  private Platform googlePlatform;
  private Platform facebookPlatform;
  private Platform twitterPlatform;
  /**
   * openId, openNickName, avaterShare and unionId are filled in onComplete; externalType is set in
   * onClick. All five are passed together to the presenter.
   */
  private String openId;
  private String openNickName;
  private String avaterShare;
  private String unionId;
  private String externalType;

  /**
   * Receives the presenter
   */
  @Override
  public void setPresenter(ThirdLoginContract.Presenter presenter) {
    // Delegates to bindPresenter, so a presenter passed in here replaces the one created in
    // onCreate.
    bindPresenter(presenter);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    // Create the presenter
    presenter = new ThirdLoginPresenter(getContext(), this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.po_fragment_third_login, container, false);
    // Must run before the visibility calls below, because it assigns mImgFacebook, mImgGoogle and
    // mImgTwitter.
    ButterKnife.bind(this, view);
    String utm_source = WDApplication.getInstance().getmUtmSource();
    // The comparison ignores case and is false for null. A source of "Google" shows the Facebook,
    // Google and Twitter icons, while any other value, or none, hides all three.
    if ("google".equalsIgnoreCase(utm_source)) {
      mImgFacebook.setVisibility(View.VISIBLE);
      mImgGoogle.setVisibility(View.VISIBLE);
      mImgTwitter.setVisibility(View.VISIBLE);
    } else {
      mImgFacebook.setVisibility(View.GONE);
      mImgGoogle.setVisibility(View.GONE);
      mImgTwitter.setVisibility(View.GONE);
    }
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    super.onDestroy();
    //  when the third party authorization login, need to remove cached account information
    ShareSDK.removeCookieOnAuthorize(true);
    // The null checks skip any provider that was never tapped while this fragment existed.
    if (qqPlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
      qqPlatform.removeAccount(true);
    }
    if (weiboPlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
      weiboPlatform.removeAccount(true);
    }
    if (googlePlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
      googlePlatform.removeAccount(true);
    }
    if (facebookPlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
      facebookPlatform.removeAccount(true);
    }
    if (twitterPlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
      twitterPlatform.removeAccount(true);
    }
    if (wechatPlatform != null && ShareSDK.isRemoveCookieOnAuthorize()) {
      wechatPlatform.removeAccount(true);
    }
  }

  @Override
  public void onNetworkError() {
    // Returns early when checkActivityAttached() is false, so no toast is shown and the dialog is
    // not touched.
    if (!checkActivityAttached()) {
      return;
    }
    showToastByID(R.string.wd_network_not_tip);
    WDProgressDialogLoading.dismissDialog();
  }


  @Override
  public void onLoginSuccess(LoginRegisterResponse.LoginRegisterInfo registerInfo) {
    if (!checkActivityAttached()) {
      return;
    }

    // The push manager is told about the login before the dialog is dismissed and the next screen
    // is chosen.
    JPushManager.getInstance().onUserLogin(getContext());

    WDProgressDialogLoading.dismissDialog();
    // With a null registerInfo the dialog is dismissed but nothing is opened and no activity is
    // finished.
    if (null != registerInfo) {
      setSensorDataLogin(WDApplication.getInstance().getLoginUserId());
      WDUserBasicDetailInfo userInfo = WDApplication.getInstance().getUserInfo();
      // Identity 1 needs a native language, another language and at least one learning goal. For
      // example, a native language that is set with an empty other language opens the language
      // chooser; with all three present, /po/main opens.
      if (userInfo.curUserIdentity == 1) {
        if (TextUtils.isEmpty(userInfo.getNativeLng())
            || TextUtils.isEmpty(userInfo.getOtherLng())
            || (userInfo.learningGoals == null || userInfo.learningGoals.size() == 0)) {
          UserChooseLanguageActivity.start(getActivity());
        } else {
          ARouter.getInstance().build("/po/main").navigation();
        }
      } else if (userInfo.curUserIdentity == 2) {
        // Identity 2 needs at least one skill tag; a null or empty list opens the tag chooser.
        if (userInfo.skillTag == null || userInfo.skillTag.size() == 0) {
          UserChooseTagsTutorActivity.start(getActivity());
        } else {
          ARouter.getInstance().build("/po/main").navigation();
        }
      } else {
        // Any other identity value also goes to the language chooser.
        UserChooseLanguageActivity.start(getActivity());
      }

      // Runs after navigation has started, for every non-null registerInfo regardless of the
      // branch taken.
      finishLoginActivities();
    }
  }

  @Override
  public void onLoginFailed(int errorCode, String errorMessage) {
    if (!checkActivityAttached()) {
      return;
    }
    WDProgressDialogLoading.dismissDialog();
    // errorCode is ignored; only the message is shown.
    showToastByStr(errorMessage);
  }

  @OnClick({R.id.img_qq, R.id.img_wechat, R.id.img_weibo, R.id.img_google, R.id.img_facebook, R.id.img_twitter})
  public void onClick(View view) {
    // Every case runs in the same order: startLoginRequest, record externalType, fetch the
    // platform into its field, track the click, then authorize. externalType is set before
    // authorization because submitThirdLoginInfo reads it when the callback arrives.
    switch (view.getId()) {
      case R.id.img_qq:
        startLoginRequest();
        externalType = "qq";
        // get QQ platform
        qqPlatform = ShareSDK.getPlatform(QQ.NAME);
        setSensorData("POLoginThirdLoginClick", "QQ");
        authorizePlatform(qqPlatform, false);
        break;
      case R.id.img_wechat:
        startLoginRequest();
        externalType = "wechat";
        // get wechat platform
        wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
        setSensorData("POLoginThirdLoginClick", "WeChat");
        // If the WeChat client is reported invalid, the dialog is dismissed and a toast is shown
        // without authorizing. wechatPlatform stays set, so onDestroyView still removes its
        // account.
        if (!wechatPlatform.isClientValid()) {
          WDProgressDialogLoading.dismissDialog();
          showToastByStr(getString(R.string.wd_wechat_inavailable));
          return;
        }

        authorizePlatform(wechatPlatform, false);
        break;
      case R.id.img_weibo:
        startLoginRequest();
        externalType = "weibo";
        // get weibo platform
        weiboPlatform = ShareSDK.getPlatform(SinaWeibo.NAME);
        setSensorData("POLoginThirdLoginClick", "Weibo");
        authorizePlatform(weiboPlatform, false);
        break;
      case R.id.img_google:
        startLoginRequest();
        externalType = "google";
        //get google platform
        googlePlatform = ShareSDK.getPlatform(GooglePlus.NAME);
        setSensorData("POLoginThirdLoginClick", "Google");
        authorizePlatform(googlePlatform, false);
        break;
      case R.id.img_facebook:
        startLoginRequest();
        externalType = "facebook";
        //get facebook platform
        facebookPlatform = ShareSDK.getPlatform(Facebook.NAME);
        setSensorData("POLoginThirdLoginClick", "Facebook");
        authorizePlatform(facebookPlatform, false);
        break;
      case R.id.img_twitter:
        startLoginRequest();
        externalType = "twitter";
        //get twitter platform
        twitterPlatform = ShareSDK.getPlatform(Twitter.NAME);
        setSensorData("POLoginThirdLoginClick", "Twitter");
        authorizePlatform(twitterPlatform, false);
        break;
      default:
        break;
    }
  }

  public void bindPresenter(ThirdLoginContract.Presenter presenter) {
    this.presenter = presenter;
  }

  /**
   * to start login
   */
  private void startLoginRequest() {
    // A tap that comes too soon after the previous one returns here, before the network check and
    // before the dialog is shown.
    if (!WDCommonUtil.isNotFastDoubleClick()) {
      return;
    }
    // network check
    if (!WDCommonUtil.checkNetwork()) {
      // onNetworkError shows the no-network toast and dismisses any loading dialog.
      onNetworkError();
      return;
    }

    WDProgressDialogLoading.createDialog(getActivity(), true)
        .showMessage(getActivity().getString(R.string.wd_dialog_loading)).show();

    WDProgressDialogLoading.cancelDialog();
  }

  /**
   * Authorizes with the given platform and requests its user info
   */
  private void authorizePlatform(Platform plat, boolean silent) {
    // The listener is set first, so the completion, error and cancel callbacks of the showUser
    // request reach this fragment. Every caller passes false for silent.
    plat.setPlatformActionListener(this);
    plat.SSOSetting(silent);
    // try to obtain user information directly after authorization
    plat.showUser(null);
    plat.removeAccount(true);
  }

  /**
   * submit the third-party account info to the server for login
   */
  private void submitThirdLoginInfo() {
    // Both externalType and openId are required; if either is empty, the method logs and returns
    // without calling the presenter. An empty nickname, avatar or union id is only logged and
    // still sent.
    if (TextUtils.isEmpty(externalType)) {
      WDL.e(TAG, "mExternalType == null");
      return;
    }
    if (TextUtils.isEmpty(openId)) {
      WDL.e(TAG, "mOpenId == null");
      return;
    }
    if (TextUtils.isEmpty(openNickName)) {
      WDL.e(TAG, "mOpenNickName == null");
    }
    if (TextUtils.isEmpty(avaterShare)) {
      WDL.e(TAG, "mAvaterShare == null");
    }
    if (TextUtils.isEmpty(unionId)) {
      WDL.e(TAG, "mUnionId == null");
    }
    presenter.loginThirdParty(externalType, openId, openNickName, avaterShare, unionId);
  }

  /**
   * close the login interface
   */
  private void finishLoginActivities() {
    // finish current page
    getActivity().finish();
    // Besides the host activity, this also finishes any UserLoginActivity and UserSignActivity
    // that the app manager tracks.
    WDAppManager.getAppManager().finishActivity(UserLoginActivity.class);
    WDAppManager.getAppManager().finishActivity(UserSignActivity.class);
  }

  // -----------------third login callback
  @Override
  public void onComplete(final Platform platform, int i, HashMap<String, Object> hashMap) {
    // Returns early when checkActivityAttached() is false, so a late provider callback neither
    // stores fields nor submits anything.
    if (!checkActivityAttached()) {
      return;
    }
    // The field writes and the presenter call are posted to the UI thread instead of running in
    // the callback's own thread.
    WDApplication.post2UIRunnable(new Runnable() {
      @Override
      public void run() {
        String exportedData = platform.getDb().exportData();
        // The union id is parsed only when the exported JSON contains "unionid"; otherwise unionId
        // keeps its previous value, which is null if no earlier login set it.
        if (!TextUtils.isEmpty(exportedData) && exportedData.contains("unionid")) {
          Gson gson = new Gson();
          ThirdExportData thirdExportData = gson.fromJson(exportedData, ThirdExportData.class);
          unionId = thirdExportData.unionid;
        }
        openId = platform.getDb().getUserId();
        openNickName = platform.getDb().getUserName();
        avaterShare = platform.getDb().getUserIcon();
        WDL.i(TAG, "onComplete--mOpenId--" + openId + "--mOpenNickName--" + openNickName + "--mAvaterShare--" + avaterShare + "--mUnionId--" + unionId);
        submitThirdLoginInfo();
      }
    });
  }

  @Override
  public void onError(Platform platform, int i, Throwable throwable) {
    if (!checkActivityAttached()) {
      return;
    }
    // Errors are logged with the action code and throwable; the user only sees the dialog close,
    // with no toast.
    WDL.e(TAG, "onError，i=" + i + ",throwable=" + throwable);
    WDApplication.post2UIRunnable(new Runnable() {
      @Override
      public void run() {
        WDProgressDialogLoading.dismissDialog();
      }
    });
  }

  @Override
  public void onCancel(Platform platform, int i) {
    if (!checkActivityAttached()) {
      return;
    }
    // A cancel is handled like an error: the dialog is dismissed on the UI thread and nothing is
    // submitted.
    WDL.i(TAG, "onCancel");
    WDApplication.post2UIRunnable(new Runnable() {
      @Override
      public void run() {
        WDProgressDialogLoading.dismissDialog();
      }
    });
  }

  private void setSensorData(String click, String type) {
    // Event tracking is woven in by the AspectUtils aspect.
  }

  private void setSensorDataLogin(String loginUserId) {
    // Event tracking is woven in by the AspectUtils aspect.
  }
}
