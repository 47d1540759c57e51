/*
 * Fills the six view fields of TribeDetailAllAdapter's video and picture-post card. The
 * constructor runs when the holder calls ButterKnife.bind, and it finds each id in the row
 * inflated from the video card layout. unbind nulls every field again so the holder no longer
 * references those views.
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

public class TribeDetailAllAdapter$ItemViewHolder1_ViewBinding implements Unbinder {
    private TribeDetailAllAdapter.ItemViewHolder1 target;

    @UiThread
    public TribeDetailAllAdapter$ItemViewHolder1_ViewBinding(TribeDetailAllAdapter.ItemViewHolder1 target, View source) {
        this.target = target;

        // Each lookup is required: a missing id, or a view whose class differs from the one given,
        // throws with the quoted field name in the message. The layout must therefore contain all
        // six ids.
        target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
        target.imgPlayIcon = Utils.findRequiredViewAsType(source, R.id.img_play_icon, "field 'imgPlayIcon'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.imgLike = Utils.findRequiredViewAsType(source, R.id.img_like, "field 'imgLike'", ImageView.class);
        target.tvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tvLikeNum'", TextView.class);
        // card_cover has to be the support-library CardView. The adapter's bind code never touches
        // it, but the lookup still requires it.
        target.cardCover = Utils.findRequiredViewAsType(source, R.id.card_cover, "field 'cardCover'", CardView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TribeDetailAllAdapter.ItemViewHolder1 target = this.target;
        // A repeated unbind throws here, because the target reference was already cleared by the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgCover = null;
        target.imgPlayIcon = null;
        target.tvTitle = null;
        target.imgLike = null;
        target.tvLikeNum = null;
        target.cardCover = null;
    }
}
