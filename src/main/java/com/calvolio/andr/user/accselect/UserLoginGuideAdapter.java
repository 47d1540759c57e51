/*
 * RecyclerView adapter for the login guide pages: each GuideNewIntroduceInfo becomes one page with
 * its background and text images over a blurred layer, plus three indicator dots. The dot matching
 * the page position is highlighted and the others are dimmed. The views come from ItemViewHolder,
 * bound by ButterKnife, and guideList supplies both the item count and each page's content.
 */
package com.calvolio.andr.user.accselect;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.calvolio.andr.corelib.entity.appself.GuideNewIntroduceInfo;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.user.R;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Login Guide
 *
 */
public class UserLoginGuideAdapter extends RecyclerView.Adapter
{
    private Context context;
    private List<GuideNewIntroduceInfo> guideList;

    public UserLoginGuideAdapter(Context context, List<GuideNewIntroduceInfo> guideList)
    {
        this.context = context;
        // The caller's list is held by reference, so the caller's changes show up after a notify
        // call.
        this.guideList = guideList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(context).inflate(R.layout.user_item_login_guide, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // onCreateViewHolder only creates ItemViewHolder, so this check always passes here.
        if (holder instanceof ItemViewHolder)
        {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            GuideNewIntroduceInfo newIntroduceInfo = guideList.get(position);

            // resourceId and resource2Id are used directly as drawable resource ids for the
            // background and text images.
            itemViewHolder.mImgBg.setImageResource(newIntroduceInfo.resourceId);
            itemViewHolder.mImgText.setImageResource(newIntroduceInfo.resource2Id);

            // A blur of radius 40 is applied to the shape drawable through Glide's bitmap pool,
            // and the result goes into mImgBlur.
            Glide.with(context)
                    .load(R.drawable.wd_shape_blur)
                    .bitmapTransform(new Transformation[]{new BlurTransformation(context, Glide.get(context).getBitmapPool(), 40)})
                    .into(itemViewHolder.mImgBlur);

            // Because holders are recycled, all three dots are reset to the dim color before one
            // is highlighted.
            itemViewHolder.mVIndicator1.setBackground(WDCommonUtil.getShapeBackgroud("#3DFFFFFF", "#00000000", 5));
            itemViewHolder.mVIndicator2.setBackground(WDCommonUtil.getShapeBackgroud("#3DFFFFFF", "#00000000", 5));
            itemViewHolder.mVIndicator3.setBackground(WDCommonUtil.getShapeBackgroud("#3DFFFFFF", "#00000000", 5));
            // Only positions 0 to 2 highlight a dot; for example, position 1 lights mVIndicator2,
            // and position 3 or later leaves all three dim.
            if (position == 0)
            {
                itemViewHolder.mVIndicator1.setBackground(WDCommonUtil.getShapeBackgroud("#FF45D5E5", "#00000000", 5));
            }
            else if (position == 1)
            {
                itemViewHolder.mVIndicator2.setBackground(WDCommonUtil.getShapeBackgroud("#FF45D5E5", "#00000000", 5));
            }
            else if (position == 2)
            {
                itemViewHolder.mVIndicator3.setBackground(WDCommonUtil.getShapeBackgroud("#FF45D5E5", "#00000000", 5));
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list yields zero pages instead of throwing.
        return guideList == null ? 0 : guideList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.img_bg)
        ImageView mImgBg;
        @BindView(R.id.img_text)
        ImageView mImgText;
        @BindView(R.id.img_blur)
        ImageView mImgBlur;
        @BindView(R.id.fra_intro)
        FrameLayout mFraIntro;
        @BindView(R.id.v_indicator1)
        View mVIndicator1;
        @BindView(R.id.v_indicator2)
        View mVIndicator2;
        @BindView(R.id.v_indicator3)
        View mVIndicator3;
        @BindView(R.id.ll_indicator)
        LinearLayout mLlIndicator;

        ItemViewHolder(View itemView)
        {
            super(itemView);
            // ButterKnife fills the annotated fields through the generated binding; the returned
            // Unbinder is not kept, so these views are never unbound.
            ButterKnife.bind(this, itemView);
        }
    }
}
