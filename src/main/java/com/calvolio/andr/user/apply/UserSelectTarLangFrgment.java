/*
 * Bottom sheet that lists languages and reports the tapped one to a listener. Once the view exists
 * it requests the language list with empty parameters under a progress dialog, then sets up the
 * recycler; the response fills the list handed to the adapter and refreshes it. Each row shows the
 * entry's display text and a country image looked up by its id, and a tap passes the entry to the
 * listener and closes the sheet. Failures show the server's message when there is one, else a
 * generic text.
 */
package com.calvolio.andr.user.apply;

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
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.entity.responsev2.user.LanguageResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class UserSelectTarLangFrgment extends FixBottomSheetDialogFragment {

    @BindView(R2.id.v_top)
    View vTop;
    @BindView(R2.id.v_line_top)
    View vLineTop;
    @BindView(R2.id.recycler)
    RecyclerView recycler;

    /**
     * Filled only by the response callback; each entry also serves as the WDIdentify passed to the
     * listener.
     */
    private List<WDTagBean> languages = new ArrayList<>();
    private ListSimpleAdapter<WDTagBean, String> adapter;

    public interface LangSelectListener {
        void onLanguageSelected(WDIdentify language);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_fragment_select_language, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        vLineTop.setBackground(WDCommonUtil.getShapeBackgroud("#A4A29E", "#A4A29E", 2.0F));
        // The request is sent before the adapter exists; the response callback calls
        // notifyDataSetChanged on it, so initRecycler must have run by the time a response is
        // handled.
        loadLanguages();
        initRecycler();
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

    private void initRecycler() {
        WDContentLinearLayoutManager layoutManager = new WDContentLinearLayoutManager(getActivity());
        recycler.setHasFixedSize(true);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setLayoutManager(layoutManager);

        adapter = new ListSimpleAdapter<WDTagBean, String>(getActivity(), languages, false, R.layout.user_item_target_lang) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String s, int viewType, int position) {
                bindHead(holder, s, viewType, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, WDTagBean item, int viewType, int position) {
                bindItem(holder, item, viewType, position);
            }

            // Head rows bind nothing; only item rows are filled in.
            public void bindHead(SuperRecyclerHolder holder, String item, int viewType, int position) {
            }

            public void bindItem(SuperRecyclerHolder holder, final WDTagBean tag, int viewType, int position) {
                TextView tvName = (TextView) holder.getViewById(R.id.tv_name);
                WDCircleImageView imgCountry = (WDCircleImageView) holder.getViewById(R.id.img_country);

                tvName.setText(tag.display);
                // The country image is the drawable resource that the app config returns for this
                // tag's id.
                imgCountry.setImageResource(WDAppConfigsInfo.getInstance().getLngMapByKey(tag.id));

                holder.setOnItemClickListenner(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // With no listener the tap is only tracked and the sheet stays open.
                        // Passing a WDTagBean where a WDIdentify is expected means WDTagBean is a
                        // WDIdentify subtype.
                        if (listener != null) {
                            listener.onLanguageSelected(tag);
                            dismiss();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        };
        recycler.setAdapter(adapter);

    }

    public static UserSelectTarLangFrgment newInstance() {
        return new UserSelectTarLangFrgment();
    }

    private LangSelectListener listener;

    public void setListener(LangSelectListener listener) {
        this.listener = listener;
    }

    private void loadLanguages() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByStr(getString(R.string.wd_network_not_tip));
            return;
        }

        // No dialog is shown when the network check fails; once shown, every callback path below
        // dismisses it, including the detached early return.
        WDProgressDialogLoading.createDialog(getActivity()).show();
        HashMap<String, String> params = new HashMap<>();
        WDMainHttp.getInstance().postLearnLng(params, new WDBaseCallback<LanguageResponse>() {
            @Override
            public void onResponseResult(Call<LanguageResponse> call, Response<LanguageResponse> response) {
                if (response.isSuccessful()) {
                    LanguageResponse rsp = response.body();
                    if (rsp != null) {
                        if (rsp.code == 200) {
                            // The list is cleared before the attachment check. If the fragment has
                            // detached, the list is left empty and the dialog is dismissed before
                            // the early return.
                            languages.clear();
                            if (!checkActivityAttached()) {
                                WDProgressDialogLoading.dismissDialog();
                                return;
                            }

                            // Every loaded entry gets flag set to true before the adapter is
                            // refreshed.
                            languages.addAll(rsp.result);
                            for (int i = 0; i < languages.size(); i++) {
                                languages.get(i).flag = true;
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-200 body reports its own code and codemsg; the HTTP-error and
                            // empty-body cases fall through to report the HTTP status and message.
                            onLoadFailed(rsp.code, rsp.codemsg);
                        }
                        WDProgressDialogLoading.dismissDialog();
                        return;
                    }
                }
                onLoadFailed(response.code(), response.message());
                WDProgressDialogLoading.dismissDialog();
            }

            @Override
            public void onFailureResult(Call<LanguageResponse> call, Throwable t) {
                // The literal "onFailure" is a non-empty message, so it is what the toast shows
                // for a transport failure.
                onLoadFailed(-1, "onFailure");
                WDProgressDialogLoading.dismissDialog();
            }
        });
    }

    private void onLoadFailed(int code, String msg) {
        if (!checkActivityAttached()) {
            return;
        }
        // Example: codemsg "x" shows "x", while a null or empty message shows the generic
        // request-failed text.
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }
}
