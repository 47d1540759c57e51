/*
 * Shows one line of text in a fixed layout. newInstance puts the text into the arguments, onCreate
 * reads it back, and onCreateView binds the TextView with ButterKnife and sets the text. Because
 * the text is kept in the arguments, it survives the system recreating the fragment.
 */
package com.calvolio.andr.corelib.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.R2;
import com.calvolio.andr.corelib.base.WDBaseFragment;

/**
 * Placeholder page for a tab or pager slot that has no content; it only shows the text it was
 * made with.
 */
public class NullFragment extends WDBaseFragment {
    private static final String ARG_TEXT = "arg_text";

    @BindView(R2.id.tv_null)
    TextView mTvNull;

    private String mText;
    private Unbinder mUnbinder;

    public static NullFragment newInstance(String text) {
        NullFragment fragment = new NullFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was made without newInstance. mText then stays
        // null, and the TextView shows no text.
        if (getArguments() != null) {
            mText = getArguments().getString(ARG_TEXT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wd_fragment_null, container, false);
        // The Unbinder is kept so onDestroyView can release the bound view references. The binding
        // is redone for each new view.
        mUnbinder = ButterKnife.bind(this, view);
        mTvNull.setText(mText);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onDestroyView only follows a successful onCreateView, so mUnbinder has been set by then.
        mUnbinder.unbind();
    }
}
