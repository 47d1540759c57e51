/*
 * Filters a camp's member list, passed in serialized under "extra_members", by nickname as the
 * user types. found is the list the adapter shows. Each text change clears and refills it, sets
 * the adapter's state, and notifies the adapter. Nothing is fetched from the network here.
 */
package com.calvolio.andr.tribe.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeMemberRsp;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.TribeBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches a camp's members, already loaded by the member list, by nickname as the user types.
 */
public class TribeCampMemberSearchActivity extends TribeBaseActivity {

    @BindView(R.id.edt_search)
    EditText mEdtSearch;
    @BindView(R.id.rv)
    RecyclerView mRv;

    private List<TribeMemberRsp.MemberInfo> members;
    /**
     * The adapter holds this reference, so search must change the list in place and never replace
     * it.
     */
    private final List<TribeMemberRsp.MemberInfo> found = new ArrayList<>();
    private TribeCampMemberAdapter adapter;

    public static void start(Activity activity, String campId, boolean isMember, List<TribeMemberRsp.MemberInfo> members) {
        Intent intent = new Intent(activity, TribeCampMemberSearchActivity.class);
        intent.putExtra("id", campId);
        intent.putExtra("extra_is_member", isMember);
        // Copying into an ArrayList lets the list go through putExtra as a Serializable.
        intent.putExtra("extra_members", new ArrayList<>(members));
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_camp_member_search);
        ButterKnife.bind(this);
        // members is null when the extra is missing, and every search then finds nothing.
        members = (List<TribeMemberRsp.MemberInfo>) getIntent().getSerializableExtra("extra_members");
        // isMember defaults to false, so rows cannot be opened unless the opener passed true.
        adapter = new TribeCampMemberAdapter(this, found, getIntent().getBooleanExtra("extra_is_member", false));
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(adapter);
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit reruns the whole search on the trimmed text.
                search(s.toString().trim());
            }
        });
    }

    private void search(String keyword) {
        found.clear();
        if (!TextUtils.isEmpty(keyword) && members != null) {
            for (TribeMemberRsp.MemberInfo member : members) {
                // The match is a case-insensitive substring test: "an" matches "Anna". Members
                // without a nickname never match.
                if (member.nickName != null && member.nickName.toLowerCase().contains(keyword.toLowerCase())) {
                    found.add(member);
                }
            }
        }
        // The empty row appears only for a non-empty keyword with no match. Clearing the box shows
        // a blank list in state 2.
        adapter.setState(found.isEmpty() && !TextUtils.isEmpty(keyword) ? -2 : 2);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked(View view) {
        finish();
    }
}
