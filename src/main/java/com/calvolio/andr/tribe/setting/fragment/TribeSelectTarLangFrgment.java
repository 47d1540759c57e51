/*
 * Bottom-sheet list of learnable languages where a single tap picks one. After the view is
 * created, it sets up a RecyclerView over the shared languages list and requests the languages
 * with an empty parameter map while a loading dialog is shown. A successful reply refills the
 * list, sets flag on every entry and refreshes the adapter; failures show a toast. Tapping a row
 * passes that language's id to the LanguageSelectListener and closes the sheet.
 */
package com.calvolio.andr.tribe.setting.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.common.FixBottomSheetDialogFragment;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.responsev2.user.LanguageResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.popon.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class TribeSelectTarLangFrgment extends FixBottomSheetDialogFragment {
    @BindView(R.id.v_top)
    View vTop;
    @BindView(R.id.v_line_top)
    View vLineTop;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * The adapter is built over this list, and loadLanguages refills it in place and then calls
     * notifyDataSetChanged rather than assigning a new list.
     */
    private List<WDTagBean> languages = new ArrayList<>();
    // Recycleview adapter
    private ListSimpleAdapter<WDTagBean, String> adapter;

    private LanguageSelectListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tribe_fragment_select_language, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        vLineTop.setBackground(WDCommonUtil
                .getShapeBackgroud("#A4A29E", "#A4A29E", 2.0F));

        initRecycler();
        loadLanguages();
    }

    @Override
    public void onStart() {
        super.onStart();
        final View view = getView();
        // Posted so it runs once the sheet is attached and has a parent; the parent's background
        // is then cleared to transparent.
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

    private void initRecycler() {
        WDContentLinearLayoutManager llm = new WDContentLinearLayoutManager(getActivity());
        // setHasFixedSize(true) is safe here because the list's size changes only through
        // notifyDataSetChanged.
        recycler.setHasFixedSize(true);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setLayoutManager(llm);
        // Get header
        boolean haveHead = false;
        // Recycleview adapter
        adapter = new ListSimpleAdapter<WDTagBean, String>(getActivity(), languages, haveHead,
                R.layout.tribe_item_target_lang) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String item, int viewType, int position) {
                bindHeaderItem(holder, item, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, WDTagBean item, int viewType, int position) {
                bindLanguageItem(holder, item, viewType, position);
            }

            public void bindHeaderItem(final SuperRecyclerHolder holder, final String item, final int viewType,
                                       final int position) {

            }

            // Fills a row with the language's display name and the flag image that
            // WDAppConfigsInfo maps from its id. The click listener captures this row's item, so a
            // tap reports the id of the language actually shown.
            public void bindLanguageItem(final SuperRecyclerHolder holder, final WDTagBean item, final int viewType,
                                         final int position) {
                TextView tvName = (TextView) holder.getViewById(R.id.tv_name);
                WDCircleImageView imgCountry = (WDCircleImageView) holder.getViewById(R.id.img_country);
                tvName.setText(item.display);
                imgCountry.setImageResource(WDAppConfigsInfo.getInstance().getLngMapByKey(item.id));

                holder.setOnItemClickListenner(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // With no listener set, a tap neither reports the language nor closes the
                        // sheet.
                        if (listener != null) {
                            listener.onLanguageSelected(item.id);
                            dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        };
        recycler.setAdapter(adapter);
    }

    public static TribeSelectTarLangFrgment newInstance() {
        return new TribeSelectTarLangFrgment();
    }

    public void setListener(LanguageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 加载所有支持学习的语言
     */
    private void loadLanguages() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        // The dialog is shown before the request, and every callback branch below closes it
        // through the static dismissDialog, including the detached case.
        WDProgressDialogLoading.createDialog(getActivity()).show();

        // The request carries no parameters.
        HashMap<String, String> params = new HashMap<>();
        WDMainHttp.getInstance().postLearnLng(params, new WDBaseCallback<LanguageResponse>() {
            @Override
            public void onResponseResult(Call<LanguageResponse> call, Response<LanguageResponse> response) {
                if (response.isSuccessful()) {
                    LanguageResponse languageResponse = response.body();
                    if (null != languageResponse) {

                        if (languageResponse.code == 200) {

                            // If the fragment is detached, the list and adapter are left
                            // untouched, but the dialog must still be closed.
                            if (!checkActivityAttached()) {
                                WDProgressDialogLoading.dismissDialog();
                                return;
                            }
                            // Clearing before addAll keeps a repeated load from duplicating
                            // entries; every loaded entry then gets flag set to true before the
                            // refresh.
                            languages.clear();
                            languages.addAll(languageResponse.result);
                            for (int i = 0; i < languages.size(); i++) {
                                languages.get(i).flag = true;
                            }
                            adapter.notifyDataSetChanged();

                        } else {
                            // A non-200 server code shows codemsg as the toast when it is
                            // non-empty.
                            showLoadError(languageResponse.code, languageResponse.codemsg);
                        }

                        // The dialog is closed for both the 200 and non-200 codes.
                        WDProgressDialogLoading.dismissDialog();

                    } else {
                        showLoadError(response.code(), response.message());
                        WDProgressDialogLoading.dismissDialog();
                    }
                } else {
                    showLoadError(response.code(), response.message());
                    WDProgressDialogLoading.dismissDialog();
                }
            }

            @Override
            public void onFailureResult(Call<LanguageResponse> call, Throwable t) {
                // The text "onFailure" is non-empty, so showLoadError shows it as the toast
                // instead of the generic request-failed string.
                showLoadError(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    /**
     * The message shown depends on errMsg: for example, HTTP 500 with the message "Internal Server
     * Error" toasts that text, while an empty message falls back to wd_request_fail. Nothing is
     * shown once the fragment is detached.
     */
    private void showLoadError(int errCode, String errMsg) {
        if (!checkActivityAttached()) {
            return;
        }

        if (!TextUtils.isEmpty(errMsg)) {
            showToastByStr(errMsg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * The callback receives the language's id, not its display text.
     */
    public interface LanguageSelectListener {
        void onLanguageSelected(String selectedLabel);
    }

}
