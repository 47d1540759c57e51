/*
 * Attaches TribeDetailAllAdapter's event card, which has five views. The constructor finds every
 * id in the inflated event row and stores it on the holder. unbind nulls the same fields once. The
 * adapter's event branch fills the cover, title and join-period text.
 */
package com.calvolio.andr.tribe.details.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.tribe.R;

public class TribeDetailAllAdapter$ItemViewHolder4_ViewBinding implements Unbinder {
    private TribeDetailAllAdapter.ItemViewHolder4 target;

    @UiThread
    public TribeDetailAllAdapter$ItemViewHolder4_ViewBinding(TribeDetailAllAdapter.ItemViewHolder4 target, View source) {
        this.target = target;

        // A lookup throws if its id is absent from the event layout or the view is not the class
        // given. The message names the field, which helps trace a layout mismatch.
        target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // tv_join_num is required by the layout lookup, even though the adapter's event branch
        // writes nothing into it.
        target.tvJoinNum = Utils.findRequiredViewAsType(source, R.id.tv_join_num, "field 'tvJoinNum'", TextView.class);
        target.cardCover = Utils.findRequiredViewAsType(source, R.id.card_cover, "field 'cardCover'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TribeDetailAllAdapter.ItemViewHolder4 target = this.target;
        // The first unbind clears target, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgCover = null;
        target.tvTitle = null;
        target.tvTime = null;
        target.tvJoinNum = null;
        target.cardCover = null;
    }
}
