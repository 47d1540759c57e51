/*
 * Connects TribeDetailAllAdapter's course card to its five views. On construction each id is
 * resolved in the inflated course row and stored on the holder. On unbind the fields are set to
 * null. The adapter's course branch then writes the cover, name, purchase count and price into
 * them.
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

public class TribeDetailAllAdapter$ItemViewHolder3_ViewBinding implements Unbinder {
    private TribeDetailAllAdapter.ItemViewHolder3 target;

    @UiThread
    public TribeDetailAllAdapter$ItemViewHolder3_ViewBinding(TribeDetailAllAdapter.ItemViewHolder3 target, View source) {
        this.target = target;

        // Each id must exist with the given class, otherwise construction throws an exception that
        // names the offending field.
        target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        // tv_buy_num receives the purchase count, formatted through a string resource by the
        // adapter.
        target.tvBuyNum = Utils.findRequiredViewAsType(source, R.id.tv_buy_num, "field 'tvBuyNum'", TextView.class);
        target.cardCover = Utils.findRequiredViewAsType(source, R.id.card_cover, "field 'cardCover'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TribeDetailAllAdapter.ItemViewHolder3 target = this.target;
        // Calling unbind twice throws here, since the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgCover = null;
        target.tvTitle = null;
        target.tvPrice = null;
        target.tvBuyNum = null;
        target.cardCover = null;
    }
}
