/*
 * Shows a bottom-sheet grid of tags from which the user picks one, then hands that choice to a
 * listener. newInstance stores the list, the preselected tag and a type string in the arguments.
 * onCreate reads them back, and onViewCreated picks the title from the type and builds the grid.
 * Taps on cells move the single selection, which lives jointly in each tag's flag field and in
 * selectedFlag; cell colours are drawn from the flags. Confirm passes selectedFlag to the listener
 * and dismisses, while close only dismisses.
 */
package com.calvolio.andr.server.match;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDFlagBean;
import com.calvolio.andr.corelib.utils.WDCloneUtils;
import com.calvolio.andr.server.R;
import com.calvolio.andr.server.R2;

import java.io.Serializable;
import java.util.List;

public class MatchTagListFrgment extends FixBottomSheetDialogFragment {

    @BindView(R2.id.img_close)
    ImageView mImgClose;
    @BindView(R2.id.tv_title)
    TextView mTvTitle;
    @BindView(R2.id.img_confirm)
    ImageView mImgConfirm;
    @BindView(R2.id.rv)
    RecyclerView mRv;

    private List<WDFlagBean> tagList;
    private WDFlagBean selectedFlag;
    private String tagType;

    private ListSimpleAdapter adapter;

    /**
     * Columns per grid row. It is 3 unless setupRecyclerView lowers it to 2, and bindItem's
     * divider maths must use the same value the layout manager was given.
     */
    private int spanCount = 3;

    /**
     * The list is cast to Serializable, so the caller must pass a List implementation that is
     * serializable or this cast fails.
     */
    public static MatchTagListFrgment newInstance(List<WDFlagBean> tagList, WDFlagBean selectedFlag, String tagType) {
        MatchTagListFrgment fragment = new MatchTagListFrgment();
        Bundle args = new Bundle();
        args.putSerializable("param1", (Serializable) tagList);
        args.putSerializable("param2", selectedFlag);
        args.putString("param3", tagType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The copy matters because bindItem and selectTag overwrite the flag field of the tags
            // they touch.
            List<WDFlagBean> param1 = (List<WDFlagBean>) getArguments().getSerializable("param1");
            if (param1 != null) {
                //克隆对象，为了保证在dialog显示的时候，不影响外部对象的实际属性值
                tagList = WDCloneUtils.deepCopy(param1);
            }
            selectedFlag = (WDFlagBean) getArguments().getSerializable("param2");
            tagType = getArguments().getString("param3");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.server_fragment_match_taglist, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Any other tagType, including null, leaves whatever title the layout defines.
        if ("type_region".equalsIgnoreCase(tagType)) {
            mTvTitle.setText(getString(R.string.server_region_match));
        } else if ("type_want_learn".equalsIgnoreCase(tagType)) {
            mTvTitle.setText(getString(R.string.server_want_learn));
        }

        setupRecyclerView();
    }

    @Override
    public void onStart() {
        super.onStart();
        final View view = getView();
        // Posting defers the work until the view is attached, so getParent returns the sheet
        // container, whose background is then cleared and lets the layout's own background show.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                parent.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R2.id.img_close, R2.id.img_confirm})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_close) {
            dismiss();
        } else if (view.getId() == R.id.img_confirm) {
            // selectedFlag can still be null here if nothing was preselected or tapped, and the
            // listener receives it as is; without a listener confirm only dismisses.
            if(listener != null){
                listener.onFlagSelected(selectedFlag);
            }

            dismiss();
        }
    }

    private void setupRecyclerView() {
        // The first call builds the grid; any later call only refreshes the existing adapter.
        if (adapter == null) {
            if ("type_want_learn".equalsIgnoreCase(tagType)) {
                // 选择想学的标签时，如果当前语言为英语，则每行显示2个
                if ("English".equalsIgnoreCase(WDApplication.getInstance().getUserInfo().currentLanguage)) {
                    // This must happen before the layout manager is created, since its column
                    // count is fixed at construction.
                    spanCount = 2;
                }
            }

            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);

            mRv.setHasFixedSize(false);
            mRv.setItemAnimator(new DefaultItemAnimator());
            mRv.setLayoutManager(layoutManager);

            adapter = new ListSimpleAdapter<WDFlagBean, String>(getContext(), tagList, false, R.layout.server_item_match_taglist) {
                @Override
                public void convertHead(SuperRecyclerHolder holder, String item, int viewType, int position) {
                    bindHead(holder, item, viewType, position);
                }

                @Override
                public void convertItem(SuperRecyclerHolder holder, WDFlagBean item, int viewType, int position) {
                    bindItem(holder, item, viewType, position);
                }

                public void bindItem(SuperRecyclerHolder holder, final WDFlagBean item, final int viewType, final int position) {
                    View view_start = holder.getViewById(R.id.v_start);
                    View v_bottom = holder.getViewById(R.id.v_bottom);
                    final TextView tv_labal = (TextView) holder.getViewById(R.id.tv_labal);
                    tv_labal.setText(item.display);
                    // A tag whose id matches selectedFlag is marked while it is bound, which is
                    // how the preselected tag from the arguments gets its highlight. After a tap
                    // selectedFlag points at the tapped tag, so the mark follows it.
                    if (selectedFlag != null && TextUtils.equals(selectedFlag.id, item.id)) {
                        item.flag = true;
                    }
                    if (item.flag) {
                        tv_labal.setTextColor(ContextCompat.getColor(MatchTagListFrgment.this.getContext(), R.color.clr_main));
                    } else {
                        tv_labal.setTextColor(ContextCompat.getColor(MatchTagListFrgment.this.getContext(), R.color.clr_5a5a5a));
                    }
                    // 每行第一个隐藏左侧分隔线，最后一行隐藏底部分隔线
                    if (position % spanCount == 0) {
                        view_start.setVisibility(View.GONE);
                    } else {
                        view_start.setVisibility(View.VISIBLE);
                    }

                    // This is the ceiling of item count over spanCount. For example, 7 items in 3
                    // columns give 7/3 + 1 = 3 rows, so positions 6 and up sit in row 2, the last,
                    // and hide the bottom line. With 6 items there are 2 rows and positions 3 to 5
                    // hide it.
                    int totalRow = getItemCount() % spanCount == 0 ? (getItemCount() / spanCount) : (getItemCount() / spanCount) + 1;
                    int currentRow = position / spanCount;
                    if (currentRow == totalRow - 1) {
                        v_bottom.setVisibility(View.GONE);
                    } else {
                        v_bottom.setVisibility(View.VISIBLE);
                    }
                    // The cell's adapter position is passed on and used as the index into tagList.
                    tv_labal.setOnClickListener(v -> selectTag(item, position, v));
                }

                public void bindHead(SuperRecyclerHolder holder, String item, int viewType, int position) {

                }
            };
            mRv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * It is not stored in the arguments, so only a listener set on this very instance is called.
     */
    private OnFlagSelectedListener listener;

    /**
     * Tapping the tag that is already flagged does nothing. Otherwise every flag is cleared before
     * the tapped one is set, so only it stays flagged, and the full refresh recolours both old and
     * new cells. realPosition must equal the tag's index in tagList.
     */
    final void selectTag(WDFlagBean item, int realPosition, View view) {
       if(!item.flag){
           for(WDFlagBean flag : tagList){
               flag.flag = false;
           }

           tagList.get(realPosition).flag = true;
           adapter.notifyDataSetChanged();

           selectedFlag = tagList.get(realPosition);
       }
    }

    public void setOnFlagSelectedListener(OnFlagSelectedListener listener){
        this.listener = listener;
    }

    public interface OnFlagSelectedListener{
        void onFlagSelected(WDFlagBean selectedBean);
    }
}
