/*
 * Manages the user's common phrases against the server. loadWords fetches them into mWords for the
 * list. addWord checks the input locally before asking the server to create a phrase, and each
 * row's delete button asks it to delete one. Both requests share ChangeCallback, which on success
 * posts a refresh event on OttoBus and reloads the whole list rather than editing mWords locally.
 * Every callback returns early once the activity is finishing, so no view is touched after it
 * closes.
 */
package com.calvolio.andr.chat.commonwords;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvolio.andr.chat.ChatBaseActivity;
import com.calvolio.andr.chat.R;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.WDBaseBeanJava;
import com.calvolio.andr.corelib.entity.responsev2.chat.ChatCWordsListRsp;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.external.otto.eventbusdata.ChatCWordsData;
import com.calvolio.andr.corelib.finals.mobconstants.ChatConstants;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 常用语管理：列出、添加、删除；每次改动后通知聊天页的常用语列表刷新。
 */
public class ChatWordsListActivity extends ChatBaseActivity {
    private Toolbar mToolbar;
    private RecyclerView mRv;
    private EditText mEdtWord;
    private TextView mTvAdd;

    /**
     * Backs the adapter directly; loadWords clears and refills it in place so the adapter keeps
     * the same reference, and addWord reads its size for the count limit.
     */
    private final List<ChatCWordsListRsp.ChatCWordsInfo> mWords = new ArrayList<>();
    private ListSimpleAdapter<ChatCWordsListRsp.ChatCWordsInfo, String> mAdapter;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ChatWordsListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_words_list);
        mToolbar = findViewById(R.id.toolbar);
        mRv = findViewById(R.id.rv);
        mEdtWord = findViewById(R.id.edt_word);
        mTvAdd = findViewById(R.id.tv_add);

        mToolbar.setTitle(getString(R.string.chat_cwords_manage));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        mRv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ListSimpleAdapter<ChatCWordsListRsp.ChatCWordsInfo, String>(this, mWords, false,
                R.layout.chat_item_cwords_manage) {
            @Override
            public void convertHead(SuperRecyclerHolder holder, String header, int viewType, int position) {
            }

            @Override
            public void convertItem(SuperRecyclerHolder holder, final ChatCWordsListRsp.ChatCWordsInfo entity, int viewType, int position) {
                ((TextView) holder.getViewById(R.id.tv_content)).setText(entity.content);
                // Set on every bind, so a recycled row deletes the entity it currently shows.
                holder.getViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteWord(entity);
                    }
                });
            }
        };
        mRv.setAdapter(mAdapter);

        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty in addWord.
                addWord(mEdtWord.getText().toString().trim());
            }
        });

        loadWords();
    }

    private void loadWords() {
        Map<String, String> params = new HashMap<>();
        // Asks for page 1 with a page size of 50; no other page is ever requested.
        params.put("ps", "50");
        params.put("pn", "1");
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        WDMainHttp.getInstance().postOrUptList(params, new Callback<ChatCWordsListRsp>() {
            @Override
            public void onResponse(Call<ChatCWordsListRsp> call, Response<ChatCWordsListRsp> response) {
                if (isFinishingActivity()) return;
                ChatCWordsListRsp rsp = response.body();
                // Needs both code 200 and a result; a null item list leaves the list empty rather
                // than failing.
                if (rsp != null && rsp.code == 200 && rsp.result != null) {
                    mWords.clear();
                    if (rsp.result.items != null) mWords.addAll(rsp.result.items);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // A missing body shows the same timeout text as a network failure.
                    showToastByStr(rsp != null ? rsp.codemsg : WDCommonUtil.getRequestTimeoutTips());
                }
            }

            @Override
            public void onFailure(Call<ChatCWordsListRsp> call, Throwable t) {
                if (isFinishingActivity()) return;
                showToastByStr(WDCommonUtil.getRequestTimeoutTips());
            }
        });
    }

    private void addWord(String content) {
        // 空、超长、超过条数都不提交
        if (TextUtils.isEmpty(content)) {
            showToastByStr(getString(R.string.chat_cwords_empty));
            return;
        }
        // Length is counted in Java chars, so an emoji made of a surrogate pair counts as two.
        if (content.length() > ChatConstants.CHAT_MAX_CWORDS_LG) {
            showToastByStr(getString(R.string.chat_cwords_too_long, ChatConstants.CHAT_MAX_CWORDS_LG));
            return;
        }
        // Counts the list as last loaded; before the first load finishes it holds 0 entries, so
        // this check passes.
        if (mWords.size() >= ChatConstants.CHAT_MAX_CWORDS_NUM) {
            showToastByStr(getString(R.string.chat_cwords_too_many, ChatConstants.CHAT_MAX_CWORDS_NUM));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("content", content);
        WDMainHttp.getInstance().postOrUptCre(params, new ChangeCallback());
        // Cleared right after the request is sent, whatever the server answers.
        mEdtWord.setText("");
    }

    private void deleteWord(ChatCWordsListRsp.ChatCWordsInfo word) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("id", word.id);
        // Deletes by the phrase's id; the row stays until the reload after success replaces the
        // list.
        WDMainHttp.getInstance().postOrUptDelete(params, new ChangeCallback());
    }

    /** After a change the list here reloads and the chat screen's words are told to refresh. */
    private class ChangeCallback implements Callback<WDBaseBeanJava> {
        @Override
        public void onResponse(Call<WDBaseBeanJava> call, Response<WDBaseBeanJava> response) {
            if (isFinishingActivity()) return;
            WDBaseBeanJava rsp = response.body();
            if (rsp != null && rsp.code == 200) {
                // Posted before the reload starts, so the chat screen refreshes its phrases even
                // if this screen's reload later fails.
                OttoBus.getInstance().post(new ChatCWordsData(ChatCWordsData.CWORDS_REFRESH));
                loadWords();
            } else {
                showToastByStr(rsp != null ? rsp.codemsg : WDCommonUtil.getRequestTimeoutTips());
            }
        }

        @Override
        public void onFailure(Call<WDBaseBeanJava> call, Throwable t) {
            if (isFinishingActivity()) return;
            showToastByStr(WDCommonUtil.getRequestTimeoutTips());
        }
    }
}
