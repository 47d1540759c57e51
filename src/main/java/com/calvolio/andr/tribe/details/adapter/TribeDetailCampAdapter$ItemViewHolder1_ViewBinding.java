/*
 * Wires the eight views of a camp card into the fields of its holder. The constructor looks each
 * one up by id in the inflated row and casts it to the field's type, and unbind reverses this. The
 * holder's own constructor reaches this through ButterKnife.bind, so the fields are set before any
 * camp data is bound.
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

public class TribeDetailCampAdapter$ItemViewHolder1_ViewBinding implements Unbinder {
    private TribeDetailCampAdapter.ItemViewHolder1 target;

    @UiThread
    public TribeDetailCampAdapter$ItemViewHolder1_ViewBinding(TribeDetailCampAdapter.ItemViewHolder1 target, View source) {
        this.target = target;

        target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_time_tip, "field 'tvTimeTip'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // The avatar field uses the corelib circular image view, so the layout element with this
        // id must be that class or a subclass of it.
        target.avadar = Utils.findRequiredViewAsType(source, R.id.avadar, "field 'avadar'", WDCircleImageView.class);
        target.tvJoinNum = Utils.findRequiredViewAsType(source, R.id.tv_join_num, "field 'tvJoinNum'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.cardCover = Utils.findRequiredViewAsType(source, R.id.card_cover, "field 'cardCover'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading and nulling the stored holder before the field resets makes a repeated unbind
        // fail with the state exception.
        TribeDetailCampAdapter.ItemViewHolder1 target = this.target;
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
