/*
 * A RecyclerView adapter whose state field drives both the item count and the view type. States -2
 * and -3 collapse the list to one row whose type equals the state. Any other value shows one
 * member row per entry with type 2. The caller must call setState and then notifyDataSetChanged,
 * because the setters never notify. The member list is held by reference, so the caller's changes
 * to it appear after a notify. Role headers assume members with the same roleId sit next to each
 * other.
 */
package com.calvolio.andr.tribe.member;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.entity.responsev2.tribe.TribeMemberRsp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.tribe.R;

import java.util.List;

/**
 * A camp's members, grouped by role: the first member of each role carries the role's name and
 * member count above it. State -2 shows the empty row and -3 the network row, whose button asks
 * the listener to retry. Members' pages open only for a viewer who is a member of the camp.
 */
public class TribeCampMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<TribeMemberRsp.MemberInfo> members;
    private final boolean isMember;
    /**
     * This defaults to 0, which, like any value other than -2 or -3, shows member rows.
     */
    private int state;
    private String networkTip;
    private OnRetryListener retryListener;

    public interface OnRetryListener {
        void onRetry();
    }

    public TribeCampMemberAdapter(Context context, List<TribeMemberRsp.MemberInfo> members, boolean isMember) {
        this.context = context;
        this.members = members;
        this.isMember = isMember;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setNetworkTip(String networkTip) {
        this.networkTip = networkTip;
    }

    public void setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public int getItemCount() {
        // In -2 or -3 the count is 1 even when members has entries.
        if (state == -2 || state == -3) {
            return 1;
        }
        return members == null ? 0 : members.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (state == -2 || state == -3) {
            return state;
        }
        // Every state other than -2 and -3, including 0, maps to the member row type 2.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == -2) {
            return new PlainHolder(LayoutInflater.from(context).inflate(R.layout.wd_common_empty, parent, false));
        }
        if (viewType == -3) {
            return new PlainHolder(LayoutInflater.from(context).inflate(R.layout.wd_common_network, parent, false));
        }
        // Any type other than -2 or -3 gets the member row layout.
        return new PlainHolder(LayoutInflater.from(context).inflate(R.layout.tribe_item_camp_member, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == -2) {
            return;
        }
        if (type == -3) {
            TextView tip = holder.itemView.findViewById(R.id.tv_no_network_tip);
            // The tip text is replaced only when networkTip is non-empty. Otherwise the layout's
            // own text stays.
            if (!TextUtils.isEmpty(networkTip)) {
                tip.setText(networkTip);
            }
            // The listener is set on every bind and reads retryListener at click time, so a
            // listener set later still applies. With none set, the tap does nothing.
            holder.itemView.findViewById(R.id.tv_connect).setOnClickListener(v -> {
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            });
            return;
        }
        final TribeMemberRsp.MemberInfo info = members.get(position);
        TextView tvRole = holder.itemView.findViewById(R.id.tv_role);
        // A header shows when the roleId differs from the previous row's. For roleIds A, A, B,
        // headers appear at positions 0 and 2. TextUtils.equals treats two null ids as equal.
        boolean firstOfRole = position == 0 || !TextUtils.equals(members.get(position - 1).roleId, info.roleId);
        tvRole.setVisibility(firstOfRole ? View.VISIBLE : View.GONE);
        // The text is set even when the header is hidden. For example, roleName R with totalCount
        // 3 gives "R (3)".
        tvRole.setText(info.roleName + " (" + info.totalCount + ")");
        TextView tvNickname = holder.itemView.findViewById(R.id.tv_nickname);
        tvNickname.setText(info.nickName);
        WDCircleImageView civAvatar = holder.itemView.findViewById(R.id.civ_avatar);
        // The avatar is loaded only when brief is present.
        if (info.brief != null) {
            WDCommonUtil.getUPic(context, info.brief.userAvatar, civAvatar, info.brief.getSexCode());
        }
        // Every row gets a listener. isMember is checked at click time, so a non-member's tap does
        // nothing.
        holder.itemView.setOnClickListener(v -> {
            if (isMember) {
                ARouter.getInstance().build("/user/personal")
                        .withString("extra_target_userid", info.userId).navigation();
            }
        });
    }

    /**
     * The holder keeps no view references, so views are looked up by id on each bind.
     */
    static class PlainHolder extends RecyclerView.ViewHolder {
        PlainHolder(View itemView) {
            super(itemView);
        }
    }
}
