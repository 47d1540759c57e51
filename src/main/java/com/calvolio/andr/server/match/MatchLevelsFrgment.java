/*
 * Shows a bottom-sheet dialog where the user picks one of three service levels, and reports the
 * choice to a listener. newInstance packs the level list and the current choice into arguments.
 * onCreate unpacks them, onCreateView inflates and binds the views, and onViewCreated fills the
 * three rows from the first three list entries and highlights the current choice. Each row carries
 * its WantedLevels object as its view tag, and the rows' selected flags are the shared state. Row
 * clicks only move the highlight through selectLevel, while the confirm click reads the flags,
 * stamps the chosen level with its row number, hands it to the listener and dismisses.
 */
package com.calvolio.andr.server.match;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.corelib.entity.responsev2.server.EarthCardTagRsp;
import com.calvolio.andr.corelib.utils.WDCloneUtils;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;

import java.io.Serializable;
import java.util.List;

/**
 * 服务匹配的bottomsheetFrg
 */
public class MatchLevelsFrgment extends FixBottomSheetDialogFragment {
    /**
     * Bundle keys: the first holds the level list, the second the level to preselect.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Working list taken from the arguments; it stays null when no list was passed.
     */
    private List<EarthCardTagRsp.WantedLevels> levelList;

    /**
     * Level highlighted on open; on confirm it is replaced by the tag of the selected row, or kept
     * unchanged when no row is selected.
     */
    private EarthCardTagRsp.WantedLevels selectedLevel;

    /**
     * Each of the three rows has two name/icon pairs: the plain pair shows while the row is
     * unselected, the "Sel" pair while it is selected, and tv_type_pc shows the unitPrice; the
     * rela_type layout is the click target and holds the row's level as its tag.
     */
    @BindView(R2.id.img_type_icon_1)
    ImageView mImgTypeIcon1;
    @BindView(R2.id.tv_type_name_1)
    TextView mTvTypeName1;
    @BindView(R2.id.img_type_icon_sel_1)
    ImageView mImgTypeIconSel1;
    @BindView(R2.id.tv_type_name_sel_1)
    TextView mTvTypeNameSel1;
    @BindView(R2.id.tv_type_pc_1)
    TextView mTvTypePc1;
    @BindView(R2.id.rela_type_1)
    RelativeLayout mRelaType1;
    @BindView(R2.id.img_type_icon_2)
    ImageView mImgTypeIcon2;
    @BindView(R2.id.tv_type_name_2)
    TextView mTvTypeName2;
    @BindView(R2.id.img_type_icon_sel_2)
    ImageView mImgTypeIconSel2;
    @BindView(R2.id.tv_type_name_sel_2)
    TextView mTvTypeNameSel2;
    @BindView(R2.id.tv_type_pc_2)
    TextView mTvTypePc2;
    @BindView(R2.id.rela_type_2)
    RelativeLayout mRelaType2;
    @BindView(R2.id.img_type_icon_3)
    ImageView mImgTypeIcon3;
    @BindView(R2.id.tv_type_name_3)
    TextView mTvTypeName3;
    @BindView(R2.id.img_type_icon_sel_3)
    ImageView mImgTypeIconSel3;
    @BindView(R2.id.tv_type_name_sel_3)
    TextView mTvTypeNameSel3;
    @BindView(R2.id.tv_type_pc_3)
    TextView mTvTypePc3;
    @BindView(R2.id.rela_type_3)
    RelativeLayout mRelaType3;

    /**
     * Receives the confirmed level; while it is null, confirm only dismisses the dialog.
     */
    private LevelSelectListener listener;

    /**
     * The list is cast to Serializable, so its runtime class must implement that interface or the
     * cast throws ClassCastException; the selected level is stored as given and may be null.
     */
    public static MatchLevelsFrgment newInstance(List<EarthCardTagRsp.WantedLevels> levelList, EarthCardTagRsp.WantedLevels selectedLevel) {
        MatchLevelsFrgment fragment = new MatchLevelsFrgment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, (Serializable) levelList);
        args.putSerializable(ARG_PARAM2, selectedLevel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android needs an empty public constructor to recreate the fragment from saved state; all
     * data comes from the arguments instead.
     */
    public MatchLevelsFrgment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and bindLevels then leaves the rows unfilled.
        if (getArguments() != null) {
            List<EarthCardTagRsp.WantedLevels> levelList = (List<EarthCardTagRsp.WantedLevels>) getArguments().getSerializable(ARG_PARAM1);
            if (levelList != null) {
                // The fragment keeps the object returned by WDCloneUtils.deepCopy, and the row
                // tags and the levelnum writes on confirm use those returned entries.
                this.levelList = WDCloneUtils.deepCopy(levelList);
            }
            // Only this level's serviceLevels string is used to find a matching row; it is also
            // what confirm hands back when no row is selected.
            this.selectedLevel = (EarthCardTagRsp.WantedLevels) getArguments().getSerializable(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.server_fragment_match_levels, container, false);

        // Fills the @BindView fields and wires the click handler, which must happen before
        // onViewCreated touches the views.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The three selected-state name labels get the same shape background before the rows are
        // filled.
        mTvTypeNameSel1.setBackground(WDCommonUtil.getShapeBackgroud("#2D3C5A", "#2D3C5A", 8f));
        mTvTypeNameSel2.setBackground(WDCommonUtil.getShapeBackgroud("#2D3C5A", "#2D3C5A", 8f));
        mTvTypeNameSel3.setBackground(WDCommonUtil.getShapeBackgroud("#2D3C5A", "#2D3C5A", 8f));

        // Runs after binding, so every row field is already set.
        bindLevels();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posting delays the change until after the current layout pass, when the root view sits
        // inside its container; the container's background is then cleared so that only this
        // layout draws.
        final View rootView = getView();
        rootView.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) rootView.getParent();
                parent.setBackgroundColor(Color.TRANSPARENT); // make the parent transparent
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R2.id.img_close, R2.id.img_confirm, R2.id.rela_type_1, R2.id.rela_type_2, R2.id.rela_type_3})
    public void onViewClicked(View view) {
        // One handler serves five views and picks the action by view id.
        int i = view.getId();
        if (i == R.id.img_close) {
            dismiss();

        } else if (i == R.id.img_confirm) {
            // Rows are checked in the order 1, 2, 3 and the first selected one wins; its tag
            // object gets its row number (1 to 3) in levelnum, so choosing row 2 sends the second
            // list entry with levelnum 2. With no row selected, selectedLevel keeps its earlier
            // value, which may be null.
            if (listener != null) {
                if (mRelaType1.isSelected()) {
                    selectedLevel = (EarthCardTagRsp.WantedLevels) mRelaType1.getTag();
                    selectedLevel.levelnum = 1;

                } else if (mRelaType2.isSelected()) {
                    selectedLevel = (EarthCardTagRsp.WantedLevels) mRelaType2.getTag();
                    selectedLevel.levelnum = 2;

                } else if (mRelaType3.isSelected()) {
                    selectedLevel = (EarthCardTagRsp.WantedLevels) mRelaType3.getTag();
                    selectedLevel.levelnum = 3;
                }

                listener.onLevelSelected(selectedLevel);
            }
            // The dialog closes on confirm whether or not a listener is set.
            dismiss();

        } else if (i == R.id.rela_type_1) {
            // Row clicks only move the highlight; nothing is reported until confirm.
            selectLevel(((EarthCardTagRsp.WantedLevels) mRelaType1.getTag()).serviceLevels);

        } else if (i == R.id.rela_type_2) {
            selectLevel(((EarthCardTagRsp.WantedLevels) mRelaType2.getTag()).serviceLevels);

        } else if (i == R.id.rela_type_3) {
            selectLevel(((EarthCardTagRsp.WantedLevels) mRelaType3.getTag()).serviceLevels);

        }
    }


    /**
     * Fills row n from list entry n-1, with the name in both labels and unitPrice in the price,
     * clears each row's selection, then reapplies the highlight for selectedLevel. Because of the
     * size check, a list of zero to two entries leaves every row unfilled, and entries after the
     * third are never shown.
     */
    private void bindLevels() {
        if (levelList != null && levelList.size() > 2) {
            mRelaType1.setSelected(false);
            mRelaType1.setTag(levelList.get(0));
            mTvTypeName1.setText(levelList.get(0).serverLevel.display);
            mTvTypeNameSel1.setText(levelList.get(0).serverLevel.display);
            mTvTypePc1.setText(levelList.get(0).unitPrice);

            mRelaType2.setSelected(false);
            mRelaType2.setTag(levelList.get(1));
            mTvTypeName2.setText(levelList.get(1).serverLevel.display);
            mTvTypeNameSel2.setText(levelList.get(1).serverLevel.display);
            mTvTypePc2.setText(levelList.get(1).unitPrice);

            mRelaType3.setSelected(false);
            mRelaType3.setTag(levelList.get(2));
            mTvTypeName3.setText(levelList.get(2).serverLevel.display);
            mTvTypeNameSel3.setText(levelList.get(2).serverLevel.display);
            mTvTypePc3.setText(levelList.get(2).unitPrice);

            // The match is by serviceLevels value, so the preselected object need not be one of
            // the list entries.
            if (selectedLevel != null) {
                this.selectLevel(selectedLevel.serviceLevels);
            }
        }
    }

    /**
     * Selects every row whose tag's serviceLevels equals the argument and unselects the rest.
     * TextUtils.equals treats two nulls as equal, so a null argument selects rows whose
     * serviceLevels is null. Example: tags with "a", "b", "c" and argument "b" give false, true,
     * false: row 2 shows its Sel label and icon and a clr_title price, while rows 1 and 3 show the
     * plain pair and a clr_title_28p price.
     */
    private void selectLevel(String serviceLevels) {
        boolean selected1 = TextUtils.equals(((EarthCardTagRsp.WantedLevels) mRelaType1.getTag()).serviceLevels, serviceLevels);
        boolean selected2 = TextUtils.equals(((EarthCardTagRsp.WantedLevels) mRelaType2.getTag()).serviceLevels, serviceLevels);
        boolean selected3 = TextUtils.equals(((EarthCardTagRsp.WantedLevels) mRelaType3.getTag()).serviceLevels, serviceLevels);

        mRelaType1.setSelected(selected1);
        // INVISIBLE rather than GONE keeps each view's space, so a row keeps its size when its
        // state toggles.
        mTvTypeName1.setVisibility(selected1 ? View.INVISIBLE : View.VISIBLE);
        mImgTypeIcon1.setVisibility(selected1 ? View.INVISIBLE : View.VISIBLE);
        mTvTypeNameSel1.setVisibility(selected1 ? View.VISIBLE : View.INVISIBLE);
        mImgTypeIconSel1.setVisibility(selected1 ? View.VISIBLE : View.INVISIBLE);
        mTvTypePc1.setTextColor(selected1 ? ContextCompat.getColor(getContext(), R.color.clr_title) : ContextCompat.getColor(getContext(), R.color.clr_title_28p));

        mRelaType2.setSelected(selected2);
        mTvTypeName2.setVisibility(selected2 ? View.INVISIBLE : View.VISIBLE);
        mImgTypeIcon2.setVisibility(selected2 ? View.INVISIBLE : View.VISIBLE);
        mTvTypeNameSel2.setVisibility(selected2 ? View.VISIBLE : View.INVISIBLE);
        mImgTypeIconSel2.setVisibility(selected2 ? View.VISIBLE : View.INVISIBLE);
        mTvTypePc2.setTextColor(selected2 ? ContextCompat.getColor(getContext(), R.color.clr_title) : ContextCompat.getColor(getContext(), R.color.clr_title_28p));

        mRelaType3.setSelected(selected3);
        mTvTypeName3.setVisibility(selected3 ? View.INVISIBLE : View.VISIBLE);
        mImgTypeIcon3.setVisibility(selected3 ? View.INVISIBLE : View.VISIBLE);
        mTvTypeNameSel3.setVisibility(selected3 ? View.VISIBLE : View.INVISIBLE);
        mImgTypeIconSel3.setVisibility(selected3 ? View.VISIBLE : View.INVISIBLE);
        mTvTypePc3.setTextColor(selected3 ? ContextCompat.getColor(getContext(), R.color.clr_title) : ContextCompat.getColor(getContext(), R.color.clr_title_28p));
    }

    /**
     * Called on confirm with the chosen level; when a row was selected, its levelnum holds that
     * row number.
     */
    public interface LevelSelectListener {
        void onLevelSelected(EarthCardTagRsp.WantedLevels selectedLevel);
    }

    /**
     * The listener must be set before confirm for the choice to be delivered, and a fragment
     * recreated by the system starts without one because it is a plain field.
     */
    public void setListener(LevelSelectListener listener) {
        this.listener = listener;
    }

}
