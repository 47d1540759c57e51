/*
 * Bottom-sheet picker that lets the user choose between three and five tribe tags. Once the view
 * exists, it fetches the user's Tribe tags, flattens each group's extra list into allTags and
 * shows them in a flow layout. Each toggle updates selectedTags and re-evaluates the OK button.
 * Tapping OK hands selectedTags to the listener from setListener and closes the sheet, so the
 * listener must be set before the sheet is shown.
 */
package com.calvolio.andr.tribe.setting.fragment;

import android.graphics.Color;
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
import com.calvolio.andr.popon.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TribeSelectTagFrgment extends FixBottomSheetDialogFragment {

    @BindView(R.id.v_top)
    View vTop;
    @BindView(R.id.v_line_top)
    View vLineTop;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.flowlayout)
    WDFlowLayout flowLabel;

    /**
     * A flat list kept in the same order as the flow layout's items, so a position from the flow
     * layout indexes it directly.
     */
    private List<WDIdentify> allTags = new ArrayList<>();
    /**
     * Tags in the order they were tapped; this same list object, not a copy, is what the listener
     * receives.
     */
    private List<WDIdentify> selectedTags = new ArrayList<>();

    private TagSelectListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tribe_fragment_select_tag, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        vLineTop.setBackground(WDCommonUtil
                .getShapeBackgroud("#A4A29E", "#A4A29E", 2.0F));

        initViews();
        loadTags();
    }

    @Override
    public void onStart() {
        super.onStart();
        final View view = getView();
        // Posted so it runs once the sheet is attached and has a parent; the parent's background
        // is then made transparent so only this fragment's layout paints one.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                parent.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews() {
        updateOkButton();
        // The 3 and 5 here match the limits enforced in updateOkButton and in the toggle handler
        // in populateTags.
        tvHint.setText(getString(R.string.wd_pl_select_tags_x, "3", "5"));

        flowLabel.setBackgroundFocus(R.drawable.wd_shape_main_20r);
        flowLabel.setBackgroundDefalut(R.drawable.wd_shape_gray_20r);
        flowLabel.setTextDefaultColor(ContextCompat.getColor(getActivity(), R.color.clr_text_h1));
        flowLabel.setTextFocusColor(ContextCompat.getColor(getActivity(), R.color.white));
        flowLabel.setCanChange(true);

        flowLabel.setTextSize(16);
        flowLabel.setmMinWidth(50);

        flowLabel.setTextPading(16);
        flowLabel.setTexttoppading(11);

        // Clears any earlier tag views before loadTags fills the layout.
        flowLabel.removeAllViews();

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no listener set, OK neither reports the choice nor closes the sheet; only
                // the click is tracked.
                if (listener != null) {
                    listener.onTagsSelected(selectedTags);
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public static TribeSelectTagFrgment newInstance() {
        return new TribeSelectTagFrgment();
    }

    public void setListener(TagSelectListener listener) {
        this.listener = listener;
    }

    private void loadTags() {
        if (!WDCommonUtil.checkNetwork()) {
            // Without a network the sheet stays empty, so OK stays disabled.
            showToastByID(R.string.wd_network_not_tip);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getUserInfo().userId);
        params.put("tagBizType", "Tribe");

        WDMainHttp.getInstance().postBizTags(params, new Callback<BizTagsRsp>() {
            @Override
            public void onResponse(Call<BizTagsRsp> call, Response<BizTagsRsp> response) {
                if (response.isSuccessful()) {
                    BizTagsRsp bizTagsRsp = response.body();
                    if (null != bizTagsRsp) {
                        if (200 == bizTagsRsp.code) {
                            // Only code 200 fills the tags; any other code, an empty body or an
                            // HTTP error ends in the same generic toast.
                            populateTags(bizTagsRsp.result);
                        } else {
                            showLoadError(bizTagsRsp.code, bizTagsRsp.codemsg);
                        }
                    } else {
                        showLoadError(response.code(), response.message());
                    }
                } else {
                    showLoadError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<BizTagsRsp> call, Throwable t) {
                WDL.e(WDBaseActivity.WD_TAG, "postTagCategorys onFailure:", t);
                showLoadError(-1, "onFailure");
            }
        });
    }

    private void populateTags(List<BizTagsRsp.TagsBean> tagsBeans) {
        // The reply may arrive after the fragment has been detached; in that case no views are
        // touched.
        if (!checkActivityAttached()) {
            return;
        }

        // For example, two groups with 2 and 3 extras give five entries, at positions 0 to 4.
        for (int i = 0; i < tagsBeans.size(); i++) {
            for (int j = 0; j < tagsBeans.get(i).extra.size(); j++) {
                allTags.add(tagsBeans.get(i).extra.get(j));
            }
        }

        // The handler treats isSelect as the state after the tap. With 5 tags already chosen, a
        // newly selected sixth is handed back to setSelectByPosition instead of being added, so
        // selectedTags never grows past 5.
        flowLabel.setListIdentify(allTags, position -> {
            if (flowLabel.getFlowTagByIndex(position).isSelect()) {
                if (selectedTags.size() >= 5) {
                    flowLabel.setSelectByPosition(position);
                } else {
                    selectedTags.add(allTags.get(position));
                }
            } else {
                // A deselected tag is removed by an equals match against the entry at the same
                // position.
                selectedTags.remove(allTags.get(position));
            }

            // Re-checked after every tap, so the button follows the count immediately.
            updateOkButton();
        });
    }

    private void showLoadError(int code, String content) {
        if (!checkActivityAttached()) {
            return;
        }

        // The code and message are ignored; every failure shows the generic request-failed text.
        showToastByStr(getString(R.string.wd_request_fail));
    }

    private void updateOkButton() {
        // For example, 2 selected disables OK, and 3, 4 or 5 enable it. The selected state follows
        // the enabled state so the button's look matches.
        if (selectedTags.size() < 3 || selectedTags.size() > 5) {
            tvOk.setEnabled(false);
            tvOk.setSelected(false);
        } else {
            tvOk.setEnabled(true);
            tvOk.setSelected(true);
        }
    }

    public interface TagSelectListener {
        void onTagsSelected(List<WDIdentify> selectedLabels);
    }

}
