/*
 * Shows one event's details in a fragment. The event id travels through the fragment arguments to
 * loadEventDetail, which runs on view creation and on every pull-to-refresh. On success it posts
 * the result on the Otto bus and fills the views. On any failure it stops the spinner and shows a
 * toast. The binding step saves the coordinates, address and manager phone number, which the map
 * and contact taps use later. Until a load succeeds these are 0, 0, null and an empty string. The
 * rich editor is read-only, and it hands SSL certificate errors to showDialog.
 */
package com.calvolio.andr.tribe.event.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.WDSheetDialogFragment;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventDetailRsp;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventListRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProDialog4YesNo;
import com.calvolio.andr.corelib.widget.richedittext.YHRichEditor;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TribeEventDetailFragment extends WDBaseFragment implements SwipeRefreshLayout.OnRefreshListener, YHRichEditor.IShowDialog {

    /**
     * Set by ButterKnife.bind in onCreateView. onDestroyView uses it to clear the bound view
     * fields.
     */
    Unbinder unbinder;
    @BindView(R2.id.img_cover)
    ImageView imgCover;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.img_contact)
    ImageView imgContact;
    @BindView(R2.id.tv_num)
    TextView tvNum;
    @BindView(R2.id.img_map)
    ImageView imgMap;
    @BindView(R2.id.tv_event_place)
    TextView tvEventPlace;
    @BindView(R2.id.richeditor)
    YHRichEditor richeditor;
    @BindView(R2.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R2.id.view_line)
    View viewLine;
    @BindView(R2.id.tv_intro_tip)
    TextView tvIntroTip;
    @BindView(R2.id.tv_event_master)
    TextView tvEventMaster;
    @BindView(R2.id.tv_event_report_time)
    TextView tvEventReportTime;
    @BindView(R2.id.tv_event_start_time)
    TextView tvEventStartTime;
    @BindView(R2.id.tv_event_contact_name)
    TextView tvEventContactName;
    @BindView(R2.id.tv_event_contact)
    TextView tvEventContact;

    /**
     * Argument key for the event id. newInstance writes it and onCreate reads it.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * The event id from the arguments. It stays null if the fragment has no arguments, and it is
     * then sent as null in the request.
     */
    private String activityId;
    /**
     * The manager's mobile number as received, used for the contact text and the dialer.
     */
    private String contactMobile = "";
    /**
     * Coordinates and address saved by bindEventDetail for openMapApp. They are 0, 0 and null
     * until a load succeeds.
     */
    private double longitude;
    private double latitude;
    private String address;

    /**
     * Creates a new instance of this fragment for the given event.
     *
     * @param activityId id of the event to show.
     * @return A new instance of fragment TribeEventDetailFragment.
     */
    public static TribeEventDetailFragment newInstance(String activityId) {
        TribeEventDetailFragment fragment = new TribeEventDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, activityId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with its no-argument constructor instead
        // of newInstance, and activityId then stays null.
        if (getArguments() != null) {
            activityId = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.tribe_fragment_event_detail, container, false);
        // Binding has to happen first, because the lines below use the bound fields.
        unbinder = ButterKnife.bind(this, root);
        swipeRefreshLayout.setColorSchemeResources(R.color.clr_main);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The editor only displays the event description. Input is turned off, and this fragment
        // supplies its SSL error dialog.
        richeditor.setInputEnabled(false);
        richeditor.setIShowDialog(this);
        richeditor.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.clr_white_bg));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads once the view exists, because the response callback writes to the bound views.
        loadEventDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null out the view on view destroy.
        unbinder.unbind();
    }

    /**
     * Starts the refresh spinner, then stops it on every path: the network check, a successful
     * bind, or showLoadError.
     */
    public void loadEventDetail() {
        // Start the refresh background animator
        swipeRefreshLayout.setRefreshing(true);
        // Without a network the request is never sent, so the spinner is stopped here because no
        // callback will stop it.
        if (!WDCommonUtil.checkNetwork()) {
            swipeRefreshLayout.setRefreshing(false);
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("activityId", activityId);
        // The callback can run after the view is gone. Both bindEventDetail and showLoadError
        // check checkActivityAttached first.
        WDMainHttp.getInstance().postClanEventDetail(params, new WDBaseCallback<ClanEventDetailRsp>() {
            @Override
            public void onResponseResult(Call<ClanEventDetailRsp> call, Response<ClanEventDetailRsp> response) {
                // There are three outcomes. A successful response whose body has code 200 gets
                // bound. A body with any other code shows the server's codemsg. An HTTP error or
                // an empty body falls through to the HTTP status message, so for example a 500
                // shows that message, or the generic failure text if it is empty.
                if (response.isSuccessful()) {
                    ClanEventDetailRsp clanEventDetailRsp = response.body();
                    if (clanEventDetailRsp != null) {
                        if (clanEventDetailRsp.code == 200) {
                            // The result is posted on the bus before binding, so subscribers get
                            // it even when this fragment has detached and bindEventDetail returns
                            // early.
                            OttoBus.getInstance().post(clanEventDetailRsp.result);
                            bindEventDetail(clanEventDetailRsp.result);
                        } else {
                            showLoadError(clanEventDetailRsp.code, clanEventDetailRsp.codemsg);
                        }
                        return;
                    }
                }
                showLoadError(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<ClanEventDetailRsp> call, Throwable t) {
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                // The message passed here is not empty, so the toast shows the literal text
                // "onFailure" rather than the generic failure string.
                showLoadError(-1, "onFailure");
            }
        });
    }

    private void bindEventDetail(ClanEventListRsp.ClanEventDetail event) {
        // Returns without touching any view if the fragment is no longer attached.
        if (!checkActivityAttached()) return;
        if (event == null) return;
        swipeRefreshLayout.setRefreshing(false);

        tvTitle.setText(event.title);
        tvNum.setText(getString(R.string.tribe_camp_register_x, String.valueOf(event.joinNum)));
        tvEventPlace.setText(event.address);
        tvEventMaster.setText(event.sponsor);
        // Each time range is shown as start-end, with both ends formatted as yyyy.MM.dd HH:mm and
        // joined by a single hyphen.
        tvEventReportTime.setText(new StringBuffer().append(WDDateFormatUtils.getCustomFormatDate("yyyy.MM.dd HH:mm", event.joinStartTimeStamp))
                .append("-").append(WDDateFormatUtils.getCustomFormatDate("yyyy.MM.dd HH:mm", event.joinEndTimeStamp)));
        tvEventStartTime.setText(new StringBuffer().append(WDDateFormatUtils.getCustomFormatDate("yyyy.MM.dd HH:mm", event.startTimeStamp))
                .append("-").append(WDDateFormatUtils.getCustomFormatDate("yyyy.MM.dd HH:mm", event.endTimeStamp)));

        // Without manager info, the contact name keeps the text it already had.
        if (event.managerInfo != null) {
            tvEventContactName.setText(event.managerInfo.userNickName);
        }
        tvEventContact.setText(event.managerMobile);

        WDImageLoaderManager.getInstance().showImage(WDImageLoaderManager.getDefaultRoundOptions(imgCover, event.cover));

        richeditor.setHtml(event.description);

        // A null mobile number is stored as empty, so neither the sheet label nor the tel: URI
        // contains "null". The text view above still receives the raw value.
        contactMobile = event.managerMobile == null ? "" : event.managerMobile;

        longitude = event.lon;
        this.latitude = event.lat;
        address = event.address;
    }

    /**
     * Uses the given message when it has text, and otherwise falls back to the generic
     * request-failure string.
     */
    private void showLoadError(int code, String codeMsg) {
        if (!checkActivityAttached()) return;
        swipeRefreshLayout.setRefreshing(false);

        if (!TextUtils.isEmpty(codeMsg)) {
            showToastByStr(codeMsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the whole request. A refresh made while a request is still in
        // flight sends a second one.
        loadEventDetail();
    }

    /**
     * 证书校验失败：提示用户，不加载页面
     */
    @Override
    public void showDialog(final SslErrorHandler handler) {
        // The page is never loaded past the SSL error: both buttons call cancel on the handler,
        // which must be called on every path, or the page load stays pending.
        new WDProDialog4YesNo.Builder(getActivity()).setMessage(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_ssh_tips))
                .setOkStr(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_confirm_goon))
                .setCancelStr(WDApplication.getApp().getString(com.calvolio.andr.corelib.R.string.wd_cancel_dialog))
                .setListener(new WDProDialog4YesNo.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        handler.cancel();
                    }

                    @Override
                    public void doCancle() {
                        handler.cancel();
                    }
                }).build().show();

    }

    @OnClick({R2.id.img_map, R2.id.img_contact})
    public void onViewClicked(View view) {
        // Both annotated views call this method, so the action is chosen by comparing the view id.
        int id = view.getId();
        if (id == R.id.img_map) {
            openMapApp();
        } else if (id == R.id.img_contact) {
            // The contact sheet has one item, labelled with the contact text followed by
            // contactMobile. Picking it opens the dialer.
            WDSheetDialogFragment sheetDialogFragment = WDSheetDialogFragment.newInstance("");
            sheetDialogFragment.setCancelable(true);

            // The number shown here is the same contactMobile that dialPhone uses.
            sheetDialogFragment.addSheetItem(getString(R.string.tribe_camp_contact) + contactMobile, R.drawable.tribe_icon_phone2, item -> dialPhone());
            sheetDialogFragment.showDialog(getActivity().getSupportFragmentManager());
        }

    }

    private void openMapApp() {
            StringBuffer mapNames=new  StringBuffer();
        // Joins every installed package name with commas, then checks the result for any of five
        // map package names. A match lets the geo URI go out. Otherwise a toast asks the user to
        // install a map app.
        List<PackageInfo> packages = getActivity().getPackageManager().getInstalledPackages(0);
        for(int i=0;i<packages.size();i++){
            PackageInfo packageInfo = packages.get(i);
            String name= packageInfo.packageName;

            Log.i("aaa","包名有"+name+"\r\n");
            mapNames.append(name+",");
        }
        if(mapNames.toString().contains("com.baidu.BaiduMap")||mapNames.toString().contains("com.autonavi.minimap")
                ||mapNames.toString().contains("com.google.android.apps.maps")||
                mapNames.toString().contains("com.sougou.map.anroid.maps")||
                mapNames.toString().contains("com.tencent.map")){
            // Latitude comes before longitude, and the address becomes the query. For example, lat
            // 31.2, lon 121.5 and address "Hall A" give geo:31.2,121.5?q=Hall A. An empty address
            // gives an empty query.
            Uri mUri = Uri.parse("geo:"+latitude+","+longitude+"?q="+(TextUtils.isEmpty(address)?"":address));
            Intent mIntent = new Intent(Intent.ACTION_VIEW,mUri);
            startActivity(mIntent);
        }else{
            showToastByStr(getString(R.string.tribe_pl_install_map));
        }
    }

    private void dialPhone() {
        Intent intent = new Intent();
        // ACTION_DIAL only prefills the number in the dialer, so no call is placed unless the user
        // confirms.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With an empty contactMobile the URI is just "tel:", and the dialer opens with no number
        // filled in.
        intent.setData(Uri.parse("tel:" + contactMobile));
        startActivity(intent);
    }
}
