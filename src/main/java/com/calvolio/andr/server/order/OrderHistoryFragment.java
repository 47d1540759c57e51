/*
 * Shows two order counts, one on the chatpal row and one on the soft row, taken from an OrderIndex
 * passed in through the fragment arguments, and opens the order history list when a row is tapped.
 * newInstance stores the index in the argument bundle, onCreate reads it back, and onCreateView
 * inflates the layout and binds the views. onViewCreated then fills the two text views with either
 * the cre-prefixed or the rsp-prefixed counts, chosen by the current user identity. Taps do
 * nothing until an index is present.
 */
package com.calvolio.andr.server.order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.responsev2.server.OrderIndexResponse;
import com.calvolio.andr.corelib.finals.mobconstants.MatchConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;

public class OrderHistoryFragment extends WDBaseFragment {
    /**
     * Bundle key that newInstance writes and onCreate reads, so both must use this same constant.
     */
    private static final String ARG_PARAM2 = "arg_param2";
    private OrderIndexResponse.OrderIndex orderIndex = null;// 订单数量信息
    @BindView(R2.id.tv_chatpal_num)
    TextView mTvChatpalNum;
    @BindView(R2.id.tv_soft_num)
    TextView mTvSoftNum;

    public OrderHistoryFragment() {
    }

    /**
     * The index goes into the arguments bundle instead of a field because Android restores
     * arguments when it recreates the fragment, while plain fields would be lost.
     */
    public static OrderHistoryFragment newInstance(OrderIndexResponse.OrderIndex orderIndex) {
        OrderHistoryFragment fragment = new OrderHistoryFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM2, orderIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null if the bundle has no entry under the key, which is why onViewCreated and
            // onViewClicked both check it.
            orderIndex = (OrderIndexResponse.OrderIndex) getArguments().getSerializable(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.server_fragment_order_history, container, false);
        // Binding has to happen here, before onViewCreated runs, because the text view fields are
        // null until ButterKnife assigns them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an index, both text views keep whatever text the layout gives them.
        if (null != orderIndex) {
            // Identity 1 selects the cre-prefixed counts, and any other value selects the
            // rsp-prefixed ones, matching the isCreator test in OrderHistoryListActivity.
            if (WDApplication.getInstance().getUserInfo().curUserIdentity == 1) {
                mTvChatpalNum.setText(WDCommonUtil.formateNumber(orderIndex.creChatPalNum));
                mTvSoftNum.setText(WDCommonUtil.formateNumber(orderIndex.creSoftNum));
            } else {
                mTvChatpalNum.setText(WDCommonUtil.formateNumber(orderIndex.rspChatPalNum));
                mTvSoftNum.setText(WDCommonUtil.formateNumber(orderIndex.rspSoftNum));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R2.id.rela_chatpal, R2.id.rela_soft})
    public void onViewClicked(View view) {
        // The list activity builds its tab labels from the index, so it is never opened without
        // one.
        if (null == orderIndex) {
            return;
        }
        int id = view.getId();
        if (id == R.id.rela_chatpal) {
            OrderHistoryListActivity.launch(getActivity(), MatchConstants.MatchBuType.Chatpal.getValue(), orderIndex);
        } else if (id == R.id.rela_soft) {
            // The soft row uses launchSoft with isSoft true, so the list titles itself as soft,
            // uses the soft counts and leaves out the middle rating tab.
            OrderHistoryListActivity.launchSoft(getActivity(), MatchConstants.MatchBuType.Chatpal.getValue(),
                    orderIndex, true);
        }
    }

}
