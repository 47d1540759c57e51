/*
 * Shows the members registered for one event and how many of them have signed in. The event id
 * comes from the arguments bundle built by newInstance. The fragment registers on the Otto bus in
 * onCreate and unregisters in onDestroy, and binds its views in onCreateView and unbinds them in
 * onDestroyView. Once the view exists it sets up the list and requests the members. onRefresh, or
 * a bus event whose refresh flag is set, sends the same request again. A reply either refills the
 * shared members list, which the adapter reads directly, or shows an error; both paths switch the
 * adapter's view type and notify it.
 */
package com.calvolio.andr.tribe.event.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.squareup.otto.Subscribe;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.clan.event.ClanEventMembersRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.TribeEventData;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Tribe Event Register List fragment
 */
public class TribeEventRegisterListFragment extends WDBaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in onCreateView and used in onDestroyView to null the bound view fields.
     */
    Unbinder unbinder;
    private static final String ARG_PARAM1 = "param1";

    private String activityId;
    @BindView(R2.id.tv_reader_num)
    TextView tvReaderNum;
    @BindView(R2.id.recycler)
    RecyclerView mRecyclerViewReceiver;

    /**
     * Created once in onCreate and handed to the adapter by reference, so showMembers changes it
     * in place. Assigning a new list here would leave the adapter showing the old one.
     */
    private List<ClanEventMembersRsp.ClanEventMembersInfo> members;
    /**
     * Null until setupRecyclerView runs, which is why showMembers and showError check it.
     */
    private ListSimpleAdapter<ClanEventMembersRsp.ClanEventMembersInfo, String> adapter;

    public TribeEventRegisterListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            activityId = getArguments().getString(ARG_PARAM1);
        }

        members = new ArrayList<>();

        // Stays registered until onDestroy, so bus events can arrive while no view exists. refresh
        // checks the activity, and showMembers checks the bound text view.
        OttoBus.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tribe_fragment_event_member, container, false);
        // Binds tvReaderNum and mRecyclerViewReceiver. unbind nulls them again.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupRecyclerView();
        // Runs once per created view. setupRecyclerView comes first so that a reply finds an
        // adapter.
        requestMembers();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OttoBus.getInstance().unregister(this);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param activityId Parameter 1.
     * @return A new instance of fragment TribeEventRegisterListFragment.
     */
    public static TribeEventRegisterListFragment newInstance(String activityId) {
        TribeEventRegisterListFragment fragment = new TribeEventRegisterListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, activityId);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupRecyclerView() {
        WDContentLinearLayoutManager mLinearLayoutManager = new WDContentLinearLayoutManager(
                getActivity());
        mRecyclerViewReceiver.setHasFixedSize(true);
        mRecyclerViewReceiver.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewReceiver.setLayoutManager(mLinearLayoutManager);

        // Gets the shared members list, the true flag and this row layout, with String as the
        // header type. The header hook here does nothing, so only member rows are filled.
        adapter = new ListSimpleAdapter<ClanEventMembersRsp.ClanEventMembersInfo, String>(
                getActivity(), members, true, R.layout.tribe_item_event_member) {

            @Override
            public void convertHead(SuperRecyclerHolder holder, String entity, int viewType,
                    int position) {
                bindHeader(holder, entity, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder,
                    ClanEventMembersRsp.ClanEventMembersInfo entity, int viewType, int position) {
                bindMember(holder, entity, viewType, position);
            }

            public void bindHeader(SuperRecyclerHolder holder, String entity, int viewType,
                    int position) {
            }

            public void bindMember(SuperRecyclerHolder holder,
                    final ClanEventMembersRsp.ClanEventMembersInfo entity, int viewType, int position) {
                // A null entry leaves the recycled row's views as they were.
                if (entity == null) {
                    return;
                }
                WDCircleImageView imgAvatar = (WDCircleImageView) holder
                        .getViewById(R.id.img_avatar);
                TextView tvNickname = (TextView) holder.getViewById(R.id.tv_nickname);
                TextView tvSign = (TextView) holder.getViewById(R.id.tv_sign);
                TextView tvUnsign = (TextView) holder.getViewById(R.id.tv_unsign);
                // signStatus 0 shows the not-signed mark and any other value shows the signed
                // mark. The count in showMembers counts only the value 1 as signed.
                if (entity.signStatus == 0) {
                    tvSign.setVisibility(View.GONE);
                    tvUnsign.setVisibility(View.VISIBLE);
                } else {
                    tvSign.setVisibility(View.VISIBLE);
                    tvUnsign.setVisibility(View.GONE);
                }

                // Without user info the avatar gets no new click listener, and the nickname and
                // avatar are left unset.
                if (entity.userBriefViewVTO == null) {
                    return;
                }

                imgAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Opens the personal page route with this member's user id as an extra.
                        ARouter.getInstance().build("/user/personal")
                                .withString("extra_target_userid",
                                        entity.userBriefViewVTO.userId).navigation();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                tvNickname.setText(entity.userBriefViewVTO.userNickName);
                WDCommonUtil.getUPic(getActivity(), entity.userBriefViewVTO.userAvatar, imgAvatar);
            }

        };
        mRecyclerViewReceiver.setAdapter(adapter);
    }

    /**
     * Without a network it only shows a toast, leaving the list and the adapter's view type
     * unchanged.
     */
    private void requestMembers() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("activityId", activityId);
        WDMainHttp.getInstance().postClanEventMembers(params,
                new WDBaseCallback<ClanEventMembersRsp>() {
                    @Override
                    public void onResponseResult(Call<ClanEventMembersRsp> call,
                            retrofit2.Response<ClanEventMembersRsp> response) {
                        // A body with code 200 shows the returned members and any other body code
                        // shows its message. An unsuccessful HTTP reply or an empty body shows the
                        // HTTP status code and message.
                        if (response.isSuccessful()) {
                            ClanEventMembersRsp body = response.body();
                            if (body != null) {
                                if (body.code == 200) {
                                    showMembers(body.result.items);
                                } else {
                                    showError(body.code, body.codemsg);
                                }
                                return;
                            }
                        }
                        showError(response.code(), response.message());
                    }

                    @Override
                    public void onFailureResult(Call<ClanEventMembersRsp> call, Throwable t) {
                        WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                        // A transport failure passes -1 and a fixed text, which showError then
                        // shows as a toast.
                        showError(-1, "onFailure");
                    }
                });
    }

    private void showMembers(List<ClanEventMembersRsp.ClanEventMembersInfo> members) {
        // A reply can arrive after the fragment has left its activity; in that case nothing is
        // changed.
        if (!checkActivityAttached()) {
            return;
        }

        // The list is cleared first, so a null reply leaves it empty and skips the count text.
        this.members.clear();
        if (members != null) {
            if (members != null && members.size() > 0) {
                this.members.addAll(members);
            }

            // Counts members whose signStatus is 1 and shows that count over the total; for
            // example, 3 signed of 8 fills the string with "3/8".
            int count = 0;
            for (int i = 0; i < this.members.size(); i++) {
                if (this.members.get(i).signStatus == 1) {
                    count++;
                }
            }
            // The view may already be unbound when the reply arrives.
            if (tvReaderNum != null) {
                tvReaderNum
                        .setText(getString(R.string.tribe_event_sign_num_x,
                                new StringBuffer(String.valueOf(count)).append("/")
                                        .append(this.members.size()).toString()));
            }
        }

        if (adapter != null) {
            // A non-empty list switches the adapter to item rows and an empty one to the empty
            // state.
            if (this.members != null && this.members.size() > 0) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
            } else {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void showError(int code, String errorInfo) {
        if (!checkActivityAttached()) {
            return;
        }

        // An empty message falls back to the generic request-failure text, both in the toast and
        // in the adapter's error text.
        if (!TextUtils.isEmpty(errorInfo)) {
            showToastByStr(errorInfo);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }

        // The network error state replaces the list only when nothing is loaded. A failed refresh
        // over existing members keeps them and only shows the toast.
        if (members == null || members.size() <= 0) {
            if (adapter != null) {
                adapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_NETWORK);
                if (!TextUtils.isEmpty(errorInfo)) {
                    adapter.setmCodeMsg(errorInfo);
                } else {
                    adapter.setmCodeMsg(getString(R.string.wd_request_fail));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        requestMembers();
    }

    @Subscribe
    public void refresh(TribeEventData data) {
        if (!checkActivityAttached()) {
            return;
        }

        // Only events with the refresh flag set trigger a reload; null events are ignored.
        if (data != null && data.refresh) {
            requestMembers();
        }
    }
}
