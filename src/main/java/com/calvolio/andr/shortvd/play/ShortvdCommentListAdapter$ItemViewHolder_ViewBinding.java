/*
 * Binds the nine view fields of a regular comment row to views found by id in that row's inflated
 * layout, and releases them again on unbind. Every field is looked up in the constructor with its
 * expected class, so a missing id or a mismatched type stops construction. unbind drops all the
 * references and guards against a second run by clearing its target first.
 */
package com.calvolio.andr.shortvd.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.shortvd.R;

public class ShortvdCommentListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private ShortvdCommentListAdapter.ItemViewHolder target;

    /**
     * Only view references are set here; the adapter attaches this row's click listeners during
     * binding and captures the row's index in each one.
     */
    @UiThread
    public ShortvdCommentListAdapter$ItemViewHolder_ViewBinding(ShortvdCommentListAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // The ids match the header row's, since both holders inflate one item layout and only the
        // holder class differs.
        target.mCivAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mCivAvatar'", WDCircleImageView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvNickname'", TextView.class);
        target.mTvCommentTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvCommentTime'", TextView.class);
        target.mTvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvCommentContent'", TextView.class);
        target.mImgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'mImgDelete'", ImageView.class);
        target.mImgComment = Utils.findRequiredViewAsType(source, R.id.img_comment, "field 'mImgComment'", ImageView.class);
        target.mTvParentContent = Utils.findRequiredViewAsType(source, R.id.tv_parent_content, "field 'mTvParentContent'", TextView.class);
        target.mRelaParentComment = Utils.findRequiredViewAsType(source, R.id.rela_parent_comment, "field 'mRelaParentComment'", RelativeLayout.class);
        target.mRelaAll = Utils.findRequiredViewAsType(source, R.id.rela_all, "field 'mRelaAll'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShortvdCommentListAdapter.ItemViewHolder target = this.target;
        // Throws when the bindings are already cleared, so each binding instance supports exactly
        // one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCivAvatar = null;
        target.mTvNickname = null;
        target.mTvCommentTime = null;
        target.mTvCommentContent = null;
        target.mImgDelete = null;
        target.mImgComment = null;
        target.mTvParentContent = null;
        target.mRelaParentComment = null;
        target.mRelaAll = null;
    }
}
