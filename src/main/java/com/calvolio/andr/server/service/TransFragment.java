/*
 * Fragment that translates a word or phrase through the backend translator and shows the query,
 * its phonetic and an explanation list, with a send button for the result. translate() clears the
 * previous result, shows the progress bar and posts the request. The callback parses the Youdao
 * JSON nested in the response into phonetic and content, then calls updateViews to render them.
 * The send button hands content to a TransSendListener. The bound view fields are filled by
 * TransFragment_ViewBinding when onCreateView binds the layout, so translate needs the view to
 * exist already.
 */
package com.calvolio.andr.server.service;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.entity.response.WDTranslateResponse;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.server.R;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransFragment extends WDBaseFragment {

    @BindView(R.id.tv_trans_query)
    TextView mTvTransQuery;
    @BindView(R.id.tv_trans_phonetic)
    TextView mTvTransPhonetic;
    @BindView(R.id.tv_trans_content)
    TextView mTvTransContent;
    @BindView(R.id.tv_trans_send)
    TextView mTvTransSend;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Text passed through newInstance and read back in onCreate.
     */
    private String argText;
    private String query;
    private String phonetic;
    /**
     * Joined explanations or translations. It stays null until a response provides at least one
     * entry, and it decides whether the send button shows.
     */
    private String content;
    /**
     * Counts updateViews calls, including calls made while detached.
     */
    private int updateCount;

    private TransSendListener listener;

    /**
     * Stores the text under the arg_trans key that onCreate reads back.
     */
    public static TransFragment newInstance(String txt) {
        final TransFragment fragment = new TransFragment();
        final Bundle args = new Bundle();
        args.putString("arg_trans", txt);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //getArguments can be null
        if (getArguments() != null) {
            argText = getArguments().getString("arg_trans");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.server_fragment_trans, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sends the whole joined content, trailing blank lines included. A click before any
        // result, or with no listener set, does nothing.
        mTvTransSend.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!TextUtils.isEmpty(content) && null != listener) {
                    listener.onSend(content);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void translate(String srcLang, String query, String tarLang) {
        // Any empty argument returns before any state changes, leaving the previous result on
        // screen.
        if (TextUtils.isEmpty(srcLang) || TextUtils.isEmpty(query)
                || TextUtils.isEmpty(tarLang)) {
            return;
        }
        this.query = query;
        // Cleared before the request so a response without usable entries cannot show the previous
        // word's result.
        phonetic = null;
        content = null;
        mProgressBar.setVisibility(View.VISIBLE);
        Map<String, String> requestsMap = new HashMap<>();
        // The channel is always the Youdao value; from and to are passed as given.
        requestsMap.put("channel", WDTranslateResponse.TransChannel.TRANS_CHANNEL_YOUDAO.getValue());
        requestsMap.put("from", srcLang);
        requestsMap.put("query", query);
        requestsMap.put("to", tarLang);

        WDMainHttp.getInstance().postTranslator(requestsMap, new Callback<WDTranslateResponse>() {
            @Override
            public void onResponse(Call<WDTranslateResponse> call, Response<WDTranslateResponse> response) {
                try {
                    // An unsuccessful HTTP response, a null body, or a code other than 200 leaves
                    // phonetic and content null. updateViews still runs, which hides the progress
                    // bar and the send button.
                    if (response.isSuccessful()) {
                        WDTranslateResponse transResponse = response.body();
                        if (null != transResponse) {
                            if (transResponse.code == 200) {
                                if (null != transResponse.result) {
                                    String transResultStr = transResponse.result.youdaoResult;
                                    if (!TextUtils.isEmpty(transResultStr)) {
                                        Gson gson = new Gson();
                                        WDTranslateResponse.YoudaoTransInfo info = gson.fromJson(transResultStr,
                                                WDTranslateResponse.YoudaoTransInfo.class);
                                        if (null != info) {
                                            WDTranslateResponse.BasicInfo basicInfo = info.basic;
                                            StringBuffer sb = new StringBuffer();
                                            // Without a dictionary entry, the plain translations
                                            // are used and phonetic becomes empty, which hides the
                                            // phonetic line. For example, translation [hello]
                                            // gives content of hello followed by two newlines.
                                            if (null == basicInfo || null == basicInfo.explains) {
                                                //在没找到具体单词意思的情况下单独处理
                                                phonetic = "";
                                                if (null != info.translation && info.translation.size() > 0) {
                                                    for (int i = 0; i < info.translation.size(); i++) {
                                                        sb.append(info.translation.get(i)).append("\n\n");
                                                    }
                                                    // content is only set when the list is
                                                    // non-empty, so an empty list leaves it empty.
                                                    content = sb.toString();
                                                }
                                            } else {
                                                // With a dictionary entry, each explanation is
                                                // followed by a blank line. For example, explains
                                                // [a, b] gives a, two newlines, b, two newlines.
                                                phonetic = basicInfo.phonetic;
                                                if (basicInfo.explains.size() > 0) {
                                                    for (int i = 0; i < basicInfo.explains.size(); i++) {
                                                        sb.append(basicInfo.explains.get(i)).append("\n\n");
                                                    }
                                                    content = sb.toString();
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if (!TextUtils.isEmpty(transResponse.codemsg)) {
                                // The server's code message is shown as a toast, and the views are
                                // still refreshed below.
                                showToastByStr(transResponse.codemsg);
                            }
                        }
                    }
                    updateViews();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<WDTranslateResponse> call, Throwable t) {
                WDL.e("TAG", "postTranslator onFailure:", t);

                // View fields are touched only while attached; a detached fragment only logs.
                if (!checkActivityAttached()) {
                    return;
                }

                // Only the progress bar is hidden here; the texts and the send button are not
                // refreshed.
                mProgressBar.setVisibility(View.GONE);
                showToastByStr(getString(R.string.wd_request_fail));
            }
        });

    }

    /**
     * Renders the current fields. phonetic is wrapped in slashes, so abc becomes / abc /, and the
     * send button shows only for non-empty content.
     */
    private void updateViews() {
        updateCount++;
        if (!checkActivityAttached()) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        mTvTransQuery.setText(query);

        if (TextUtils.isEmpty(phonetic)) {
            mTvTransPhonetic.setVisibility(View.GONE);
        } else {
            mTvTransPhonetic.setVisibility(View.VISIBLE);
            mTvTransPhonetic.setText("/ " + phonetic + " /");
        }

        mTvTransContent.setText(content);
        if (!TextUtils.isEmpty(content)) {
            mTvTransSend.setVisibility(View.VISIBLE);
        } else {
            mTvTransSend.setVisibility(View.GONE);
        }
    }

    /**
     * The send button does nothing until a listener is set.
     */
    public void setListener(TransSendListener listener) {
        this.listener = listener;
    }

    public interface TransSendListener {
        void onSend(String content);
    }
}
