/*
 * Bottom sheet that lets the user pick one or more tags, with any tags passed to newInstance shown
 * preselected. Once the view exists it styles the flow layout, wires the confirm button, then
 * posts the user's id with tag type "Service" to fetch tag groups. On success the groups' entries
 * are flattened into allTags and handed to the flow layout, and the initial tags are matched by id
 * to positions and selected. The confirm button is enabled only while at least one tag is
 * selected, and a click reports the selected entries to the listener.
 */
package com.calvolio.andr.user.apply;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.responsev2.user.BizTagsRsp;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDFlowLayout;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserSelectTagFrgment extends FixBottomSheetDialogFragment {

    @BindView(R2.id.v_top)
    View vTop;
    @BindView(R2.id.v_line_top)
    View vLineTop;
    @BindView(R2.id.tv_hint)
    TextView tvHint;
    @BindView(R2.id.tv_ok)
    TextView tvOk;
    @BindView(R2.id.flowlayout)
    WDFlowLayout flowLabel;

    /**
     * Entries of every returned group, flattened in group order; index i here must match
     * flow-layout position i, which the confirm click relies on.
     */
    private List<WDIdentify> allTags = new ArrayList<>();
    private List<WDIdentify> selectedTags = new ArrayList<>();
    /**
     * Preselected tags from the "data" argument; this becomes null if the argument was stored as
     * null, which onTagsLoaded checks for.
     */
    private List<WDIdentify> initialTags = new ArrayList<>();

    public interface TagSelectListener {
        void onTagsSelected(List<WDIdentify> tags);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments initialTags stays the empty list, so nothing is preselected.
            initialTags = (List<WDIdentify>) getArguments().getSerializable("data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_fragment_select_tag, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        vLineTop.setBackground(WDCommonUtil.getShapeBackgroud("#A4A29E", "#A4A29E", 2.0F));
        initViews();
        loadTags();
    }

    @Override
    public void onStart() {
        super.onStart();
        final View view = getView();
        // Deferred to a later pass of the UI queue so the view already sits in its container;
        // color 0 as an ARGB int is fully transparent.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                parent.setBackgroundColor(0);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews() {
        // Runs before any tags are loaded, so with nothing selected the button starts disabled.
        updateConfirmButton();

        tvHint.setText(getString(R.string.user_select_tag_min_x, "1"));
        flowLabel.setBackgroundFocus(R.drawable.wd_shape_main_20r);
        flowLabel.setBackgroundDefalut(R.drawable.wd_shape_gray_20r);
        flowLabel.setTextDefaultColor(ContextCompat.getColor(getActivity(), R.
                color.clr_text_h1));
        flowLabel.setTextFocusColor(ContextCompat.getColor(getActivity(), R.
                color.white));
        flowLabel.setCanChange(true);
        flowLabel.setTextSize(16);
        flowLabel.setmMinWidth(50);
        flowLabel.setTextPading(16);
        flowLabel.setTexttoppading(11);

        flowLabel.removeAllViews();
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The selection is rebuilt from the flow layout on each click by walking positions
                // 0 to allTags.size()-1. The listener receives this same list object, which the
                // next click clears and refills. If no listener is set, nothing is reported and
                // the sheet stays open.
                selectedTags.clear();
                for (int index = 0; index < allTags.size(); index++) {
                    if (flowLabel.getFlowTagByIndex(index).isSelect()) {
                        selectedTags.add(allTags.get(index));
                    }
                }
                if (listener != null) {
                    listener.onTagsSelected(selectedTags);
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public static UserSelectTagFrgment newInstance(List<WDIdentify> selectTags) {
        UserSelectTagFrgment fragment = new UserSelectTagFrgment();
        Bundle args = new Bundle();
        // The cast requires the caller's list to implement Serializable, as an ArrayList does; any
        // other list throws ClassCastException here.
        args.putSerializable("data", (Serializable) selectTags);
        fragment.setArguments(args);
        return fragment;
    }

    private TagSelectListener listener;

    public void setListener(TagSelectListener listener) {
        this.listener = listener;
    }

    private void loadTags() {
        // With no network a toast is shown and no request is sent, so the flow layout stays empty
        // and confirm stays disabled.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getUserInfo().userId);
        params.put("tagBizType", "Service");
        WDMainHttp.getInstance().postBizTags(params, new Callback<BizTagsRsp>() {
            @Override
            public void onResponse(Call<BizTagsRsp> call, Response<BizTagsRsp> response) {
                // Three outcomes: HTTP success with a body whose code is 200 loads the tags; a
                // body with any other code reports that code and message; an HTTP error or empty
                // body falls through to report the HTTP status.
                if (response.isSuccessful()) {
                    BizTagsRsp rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            onTagsLoaded(rsp.result);
                        } else {
                            onLoadFailed(rsp.code, rsp.codemsg);
                        }
                        return;
                    }
                }
                onLoadFailed(response.code(), response.message());
            }

            @Override
            public void onFailure(Call<BizTagsRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postTagCategorys onFailure:", t);
                onLoadFailed(-1, "onFailure");
            }
        });
    }

    private void onTagsLoaded(List<BizTagsRsp.TagsBean> result) {
        // A response can arrive after the sheet is gone, so the view work is skipped when
        // checkActivityAttached reports false.
        if (!checkActivityAttached()) {
            return;
        }
        for (int i = 0; i < result.size(); i++) {
            for (int j = 0; j < result.get(i).extra.size(); j++) {
                allTags.add(result.get(i).extra.get(j));
            }
        }

        // Example: groups [[a, b], [c]] flatten to [a, b, c], and initial ids {c, a} give
        // selectIndex [2, 0]. An id that appears in several groups adds each of its positions.
        List<Integer> selectIndex = new ArrayList<>();
        if (initialTags != null && initialTags.size() > 0) {
            for (int i = 0; i < initialTags.size(); i++) {
                for (int j = 0; j < allTags.size(); j++) {
                    if (allTags.get(j).id.equals(initialTags.get(i).id)) {
                        selectIndex.add(j);
                    }
                }
            }
        }

        // The click callback keeps the confirm button in step with every tag toggle.
        flowLabel.setListIdentify(allTags, position -> updateConfirmButton());

        if (selectIndex.size() > 0) {
            for (int i = 0; i < selectIndex.size(); i++) {
                flowLabel.setSelectByPosition(selectIndex.get(i));
            }
            // Refreshes the button after the initial selection is restored so it becomes enabled.
            updateConfirmButton();
        }
    }

    /**
     * Code and message are ignored: only the generic request-failed toast is shown, and nothing at
     * all when detached.
     */
    private void onLoadFailed(int code, String message) {
        if (!checkActivityAttached()) {
            return;
        }
        showToastByStr(getString(R.string.wd_request_fail));
    }

    private void updateConfirmButton() {
        // A null selection list from the flow layout counts as zero. Enabled and selected are set
        // together, so the button's look follows whether it can be tapped.
        int selectCount = flowLabel.getSelectFlowTags() == null ? 0 : flowLabel.getSelectFlowTags().size();
        // 选中Tags数量>0
        if (selectCount == 0) {
            tvOk.setEnabled(false);
            tvOk.setSelected(false);
        } else {
            tvOk.setEnabled(true);
            tvOk.setSelected(true);
        }
    }
}
