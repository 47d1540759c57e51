/*
 * Gives every dialog no title and the full height style in onCreate. It then inflates the
 * subclass's layout and passes it, wrapped in a holder, to convertView together with the dialog
 * itself. Subclasses supply only the layout id and the view setup.
 */
package com.calvolio.andr.corelib.common;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvolio.andr.corelib.R;

/**
 * Dialog fragment whose content is the layout from setUpLayoutId; convertView fills it through a
 * WDDialogViewHolder while the view is created, so before onViewCreated.
 */
public abstract class WDBaseDialog extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it is called in onCreate rather
        // than later.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.WDFullHeightDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setUpLayoutId(), container, false);
        // This runs on every view creation, including after the dialog is recreated, so
        // convertView must not assume it runs only once.
        convertView(WDDialogViewHolder.create(view), this);
        return view;
    }

    @LayoutRes
    public abstract int setUpLayoutId();

    public abstract void convertView(WDDialogViewHolder holder, WDBaseDialog dialog);
}
