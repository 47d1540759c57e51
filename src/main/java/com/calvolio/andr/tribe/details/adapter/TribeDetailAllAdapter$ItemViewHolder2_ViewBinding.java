/*
 * Wires TribeDetailAllAdapter's camp card, which has eight views. The constructor pulls each
 * required view out of the inflated camp layout by id and assigns it to the matching holder field.
 * unbind clears all eight fields after making sure the binding has not already been cleared. It is
 * used together with the adapter's camp branch in onBindViewHolder, which writes the dates, cover,
 * title, member count, price and first avatar into these fields.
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

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.tribe.R;

public class TribeDetailAllAdapter$ItemViewHolder2_ViewBinding implements Unbinder {
    private TribeDetailAllAdapter.ItemViewHolder2 target;

    @UiThread
    public TribeDetailAllAdapter$ItemViewHolder2_ViewBinding(TribeDetailAllAdapter.ItemViewHolder2 target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class makes the lookup throw, naming the field in
        // the message. The camp layout must therefore provide every id listed below.
        target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_time_tip, "field 'tvTimeTip'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // avadar must be the project's WDCircleImageView, because the adapter loads the first
        // recent member's picture into it and hides it when there is none.
        target.avadar = Utils.findRequiredViewAsType(source, R.id.avadar, "field 'avadar'", WDCircleImageView.class);
        target.tvJoinNum = Utils.findRequiredViewAsType(source, R.id.tv_join_num, "field 'tvJoinNum'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.cardCover = Utils.findRequiredViewAsType(source, R.id.card_cover, "field 'cardCover'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TribeDetailAllAdapter.ItemViewHolder2 target = this.target;
        // The first unbind nulls target, so any later call throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgCover = null;
        target.tvTitle = null;
        target.tvTimeTip = null;
        target.tvTime = null;
        target.avadar = null;
        target.tvJoinNum = null;
        target.tvPrice = null;
        target.cardCover = null;
    }
}
