/*
 * Shows a bottom-sheet menu of share targets and turns each tap into an integer action for a
 * caller-supplied ShareCallback. Which entries are visible depends on the content type and
 * publisher id passed through newInstance. onCreate reads both from the arguments, and
 * onCreateView binds the views, picks the visible entries and derives analyticsType, which
 * onViewClicked reuses for every tap event. Analytics calls build join points from the two static
 * parts set up in the static block and hand them to the AspectUtils aspect. setCallback must be
 * called first, or taps do nothing beyond analytics.
 */
package com.calvolio.andr.popon.share;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.corelib.entity.share.WDShareConst;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.external.AspectUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Dialog share
 */
public class PoShareDialogFragment extends FixBottomSheetDialogFragment {

    /**
     * Stays null until setCallback is called; every tap branch checks it before use.
     */
    private ShareCallback callback;
    /**
     * Compared against codes such as C_TB or biztype_video to choose the visible entries and the
     * analytics label, and passed along with the QR code and report actions.
     */
    private String shareType;
    private String publishUserId;
    /**
     * Set once in onCreateView and reused by every tap event; stays null when shareType matches no
     * branch, for example C_UR or missing arguments.
     */
    private String analyticsType;

    @BindView(R.id.tv_popon)
    TextView mTvPopon;
    @BindView(R.id.tv_facebook)
    TextView mTvFacebook;
    @BindView(R.id.tv_twitter)
    TextView mTvTwitter;
    @BindView(R.id.tv_wechat)
    TextView mTvWechat;
    @BindView(R.id.tv_weibo)
    TextView mTvWeibo;
    @BindView(R.id.tv_qq)
    TextView mTvQq;
    @BindView(R.id.tv_wechat_moments)
    TextView mTvWechatMoments;
    @BindView(R.id.tv_qqzone)
    TextView mTvQqzone;
    @BindView(R.id.tv_qrcode)
    TextView mTvQrCode;
    @BindView(R.id.tv_copy)
    TextView mTvCopy;
    @BindView(R.id.tv_report)
    TextView mTvReport;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.v_line_top)
    View mViewTop;
    @BindView(R.id.v_line_qrcode)
    View mVLineQrcode;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Values go into the arguments bundle so they survive the system recreating the fragment; the
     * keys must match those read in onCreate.
     */
    public static PoShareDialogFragment newInstance(String type, String publishUserId) {
        PoShareDialogFragment fragment = new PoShareDialogFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("publishUserId", publishUserId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, so the QR code, copy and report entries stay
        // hidden and analyticsType stays null.
        if (getArguments() != null) {
            shareType = getArguments().getString("type");
            publishUserId = getArguments().getString("publishUserId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.po_dialog_share, container, false);
        ButterKnife.bind(this, view);
        // QQ and Qzone are hidden for every type, so their click branches run only if something
        // later makes them visible.
        mTvQq.setVisibility(View.GONE);
        mTvQqzone.setVisibility(View.GONE);
        // Only these six types show the QR code entry; the video and order branches below hide it
        // again explicitly.
        if (TextUtils.equals(shareType, "C_TB") || TextUtils.equals(shareType, "C_CP") || TextUtils.equals(shareType, "C_AY") || TextUtils.equals(shareType, "C_TP")
                || TextUtils.equals(shareType, "C_CE") || TextUtils.equals(shareType, "C_UR")) {
            mVLineQrcode.setVisibility(View.VISIBLE);
            mTvQrCode.setVisibility(View.VISIBLE);
        } else {
            mVLineQrcode.setVisibility(View.GONE);
            mTvQrCode.setVisibility(View.GONE);
        }


        // Facebook and Twitter are only shown for the "google" utm source
        if ("google".equalsIgnoreCase(WDApplication.getInstance().getmUtmSource())) {
            mTvFacebook.setVisibility(View.VISIBLE);
            mTvTwitter.setVisibility(View.VISIBLE);
        } else {
            mTvFacebook.setVisibility(View.GONE);
            mTvTwitter.setVisibility(View.GONE);
        }

        // Copy and report start hidden, and only the C_TP branch can reveal them.
        mTvCopy.setVisibility(View.GONE);
        mTvReport.setVisibility(View.GONE);
        if (TextUtils.equals(shareType, "C_TB")) {
            analyticsType = "clan";
        } else if (TextUtils.equals(shareType, "C_CP")) {
            analyticsType = "camp";
        } else if (TextUtils.equals(shareType, "C_AY")) {
            analyticsType = "activity";
        } else if (TextUtils.equals(shareType, "C_CE")) {
            analyticsType = "course";
        } else if (TextUtils.equals(shareType, "C_TP")) {
            analyticsType = "note";
            mTvCopy.setVisibility(View.VISIBLE);
            // Report appears only on another user's note; TextUtils.equals treats two nulls as
            // equal, so it stays hidden when both ids are null.
            if (!TextUtils.equals(WDApplication.getInstance().getLoginUserId(), publishUserId)) {
                mTvReport.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals(shareType, "biztype_video")) {
            analyticsType = "video";
            mTvPopon.setVisibility(View.GONE);
            mVLineQrcode.setVisibility(View.GONE);
            mTvQrCode.setVisibility(View.GONE);
        } else if (TextUtils.equals(shareType, "biztype_order")) {
            analyticsType = "order";
            mTvPopon.setVisibility(View.GONE);
            mVLineQrcode.setVisibility(View.GONE);
            mTvQrCode.setVisibility(View.GONE);

            mTvTitle.setText(getString(R.string.server_share_to_friend_tips));
        }
        // Logs the dialog opening once per view creation, with a null label for unmatched types.
        setSensorDataOne("POShareClick", analyticsType);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        final View view = getView();
        // Posting defers the work until the view sits inside the bottom-sheet container, whose
        // CoordinatorLayout params carry the behavior read below.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                parent.setBackgroundColor(Color.TRANSPARENT);
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
                // With hideable false, dragging the sheet down cannot dismiss it.
                behavior.setHideable(false);
            }
        });
    }

    @OnClick({R.id.tv_popon, R.id.tv_facebook, R.id.tv_twitter, R.id.tv_wechat, R.id.tv_qq, R.id.tv_wechat_moments, R.id.tv_qqzone, R.id.tv_qrcode, R.id.tv_weibo, R.id.tv_cancel, R.id.tv_copy, R.id.tv_report})
    public void onViewClicked(View view) {
        // Share targets log POShareTypeClick with a display name and analyticsType before sending
        // their WDShareConst action; QR code, copy and report send without logging, and only
        // cancel dismisses the dialog.
        switch (view.getId()) {
            case R.id.tv_popon:
                setSensorData("POShareTypeClick", "PopOn", analyticsType);
                if (callback != null) {
                    callback.onShareAction(WDShareConst.SHARE_POPON);
                }
                break;
            case R.id.tv_facebook:
                setSensorData("POShareTypeClick", "Facebook", analyticsType);
                if (callback != null) {
                    callback.onShareAction(WDShareConst.SHARE_FACEBOOK);
                }
                break;
            case R.id.tv_twitter:
                setSensorData("POShareTypeClick", "Twitter", analyticsType);
                if (callback != null) {
                    callback.onShareAction(WDShareConst.SHARE_TWITTER);
                }
                break;
            case R.id.tv_wechat:
                setSensorData("POShareTypeClick", "WeChat", analyticsType);
                if (callback != null) {
                    callback.onShareAction(WDShareConst.SHARE_WECHAT);
                }
                break;
            case R.id.tv_weibo:
                setSensorData("POShareTypeClick", "Weibo", analyticsType);
                if (callback != null) {
                    callback.onShareAction(WDShareConst.SHARE_WEIBO);
                }
                break;
            case R.id.tv_qq:
                setSensorData("POShareTypeClick", "QQ", analyticsType);
                if (callback != null) {
                    callback.onShareAction(WDShareConst.SHARE_QQ);
                }
                break;
            case R.id.tv_wechat_moments:
                setSensorData("POShareTypeClick", "WechatMoments", analyticsType);
                if (callback != null) {
                    callback.onShareAction(WDShareConst.SHARE_WECHAT_MOMENTS);
                }
                break;
            case R.id.tv_qqzone:
                setSensorData("POShareTypeClick", "Qzone", analyticsType);
                if (callback != null) {
                    callback.onShareAction(WDShareConst.SHARE_QZONE);
                }
                break;
            case R.id.tv_qrcode:
                if (callback != null) {
                    // shareType arrives at the callback as strings[0]; only this action and report
                    // pass an extra string.
                    callback.onShareAction(WDShareConst.SHARE_QRCODE, shareType);
                }
                break;
            case R.id.tv_copy:
                if (callback != null) {
                    callback.onShareAction(WDShareConst.SHARE_COPY);
                }
                break;
            case R.id.tv_report:
                if (callback != null) {
                    callback.onShareAction(WDShareConst.SHARE_REPORT, shareType);
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    public interface ShareCallback {
        void onShareAction(int action, String... strings);
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    // Woven join point: the analytics aspect handles the call
    private void setSensorData(String click, String type, String from) {
        // Wraps this instance and the three arguments in a join point and hands it to the aspect
        // singleton, which decides what is recorded.
        try {
            JoinPoint joinPoint = Factory.makeJP(joinPointSetSensorData, this, this, new Object[]{click, type, from});
            AspectUtils.aspectOf().onPoShareDialogFragment(joinPoint);
        } catch (Throwable throwable) {
            // Any throwable from the aspect reaches the click handler unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // Woven join point: the analytics aspect handles the call
    private void setSensorDataOne(String click, String from) {
        try {
            // Two arguments use the matching makeJP overload instead of an array.
            JoinPoint joinPoint = Factory.makeJP(joinPointSetSensorDataOne, this, this, click, from);
            AspectUtils.aspectOf().onPoShareDialogFragmentOne(joinPoint);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast never fails and a checked throwable escapes without
        // a throws clause; the return type lets callers write throw.
        throw (T) thrown;
    }

    /**
     * These must stay above the static block: static initializers run in text order, so null
     * initializers placed after it would wipe the static parts.
     */
    private static JoinPoint.StaticPart joinPointSetSensorData = null;
    private static JoinPoint.StaticPart joinPointSetSensorDataOne = null;

    static {
        Factory factory = new Factory("PoShareDialogFragment.java", PoShareDialogFragment.class);
        // Records the declaring class, parameter types and names, and return type so the aspect
        // can read the signature from the join point.
        joinPointSetSensorData = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorData", "com.calvolio.andr.popon.share.PoShareDialogFragment", "java.lang.String:java.lang.String:java.lang.String", "click:type:from", "", "void"), 256);

        joinPointSetSensorDataOne = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "setSensorDataOne", "com.calvolio.andr.popon.share.PoShareDialogFragment", "java.lang.String:java.lang.String", "click:from", "", "void"), 260);

    }
}
