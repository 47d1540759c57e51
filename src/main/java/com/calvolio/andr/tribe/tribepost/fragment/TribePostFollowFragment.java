/*
 * Shows a paged list of users from postFollowPages on top of ListSimpleFragment, optionally
 * filtered by a search keyword. Page loads from the base list arrive through apiMethod, and
 * search() starts a fresh load; both go through requestFollowPages, which ends in postOnSuccess or
 * postOnFailure. The overridden postOnSuccess maintains the shared mPageNum, mList and adapter
 * view type, so each response either replaces or extends the list. Tapping a row posts the chosen
 * user as a WDIdentify on OttoBus and closes the host activity.
 */
package com.calvolio.andr.tribe.tribepost.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.appself.WDAppConfigsInfo;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.response.user.UserFollowResponse;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.external.otto.OttoBus;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDCircleImageView;
import com.calvolio.andr.tribe.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TribePostFollowFragment extends ListSimpleFragment
{
    /**
     * Read from the "arg_is_follow" argument and sent as the "follow" parameter, as the text
     * "true" or "false".
     */
    private boolean isFollow;
    private String tribeId;
    /**
     * An empty value means normal paged listing; it is stored so later page loads from apiMethod
     * repeat the current search term.
     */
    private String searchKeyword = "";

    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, Object o, int viewType, int position)
    {
        // Every list item is assumed to be a UserFollowBean; any other element type throws
        // ClassCastException here.
        bindFollowItem(holder, (UserFollowResponse.UserFollowBean) o, viewType, position);
    }

    public void search(String keyword)
    {
        searchKeyword = keyword;
        // Only an empty keyword resets mPageNum to 1; with a keyword the current page number is
        // kept, but requestFollowPages then sends no "pn" or "ps", so the server is asked for all
        // matches in one request.
        if (TextUtils.isEmpty(keyword))
        {
            mPageNum = 1;
        }
        // Cleared before the request regardless of its outcome, so old rows are gone even if the
        // network check fails.
        mList.clear();
        requestFollowPages(mPageNum, keyword);
    }

    public static TribePostFollowFragment newInstance(boolean isFollow)
    {
        TribePostFollowFragment fragment = new TribePostFollowFragment();
        // Storing the flag in the arguments Bundle rather than a field lets Android restore it
        // when it recreates the fragment.
        Bundle args = new Bundle();
        args.putBoolean("arg_is_follow", isFollow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments, isFollow stays false and tribeId stays null.
        if (getArguments() != null)
        {
            isFollow = getArguments().getBoolean("arg_is_follow");
            tribeId = getArguments().getString("arg_tribe_id");
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Page-load hook from the base list; it always reuses the keyword last given to search().
     */
    @Override
    protected void apiMethod(int pageNum)
    {
        requestFollowPages(pageNum, searchKeyword);
    }

    @Override
    protected int itemLayoutId()
    {
        return R.layout.wd_item_follow_er;
    }

    /**
     * Reports to the base list that this screen has no refresh.
     */
    @Override
    protected boolean canRefresh()
    {
        return false;
    }

    /**
     * 绑定列表item
     */
    protected void bindFollowItem(SuperRecyclerHolder holder, final UserFollowResponse.UserFollowBean item, int viewType, int position)
    {
        WDCircleImageView civAvatar = (WDCircleImageView) holder.getViewById(R.id.civ_avatar);
        TextView tvNickName = (TextView) holder.getViewById(R.id.tv_nickname);
        ImageView imgLevel = (ImageView) holder.getViewById(R.id.img_level);
        TextView tvCountry = (TextView) holder.getViewById(R.id.tv_country);
        View vLineCountry = holder.getViewById(R.id.v_line_country);
        ImageView imgNative = (ImageView) holder.getViewById(R.id.img_native);
        ImageView imgSecond = (ImageView) holder.getViewById(R.id.img_second);
        TextView tvSecondTips = (TextView) holder.getViewById(R.id.tv_second_tips);
        TextView tvFollow = (TextView) holder.getViewById(R.id.tv_follow);
        TextView tvLoginTime = (TextView) holder.getViewById(R.id.tv_login_time);

        WDCommonUtil.getUPic(getContext(), item.userAvatar, civAvatar, item.getSexCode());
        tvNickName.setText(item.userNickName);
        tvLoginTime.setText(getString(R.string.user_recent_login) + " " + WDCommonUtil.getTimeTypeByLanguage(item.updatedAtStamp));


        // Rows are recycled, so every optional view is hidden first; otherwise a user without
        // homeCountry would still show the previous row's country.
        tvCountry.setVisibility(View.GONE);
        vLineCountry.setVisibility(View.GONE);
        imgSecond.setVisibility(View.GONE);
        tvSecondTips.setVisibility(View.GONE);
        imgLevel.setVisibility(View.GONE);

        if (item.homeCountry != null)
        {
            tvCountry.setVisibility(View.VISIBLE);
            vLineCountry.setVisibility(View.VISIBLE);
            tvCountry.setText(item.homeCountry.display);

        }

        // Cleared for the same recycling reason; a flag is set only when the language map returns
        // a resource id greater than zero.
        imgNative.setImageDrawable(null);
        if (item.nativeLanguage != null)
        {
            int langRes = WDAppConfigsInfo.getInstance().getLngMapByKey(item.nativeLanguage.id);
            if (langRes > 0)
            {
                imgNative.setImageResource(langRes);
            }
        }

        // Overrides the GONE set above, so the level icon ends up invisible but still takes its
        // layout space.
        imgLevel.setVisibility(View.INVISIBLE);
        imgLevel.setImageResource(R.color.clr_img);

        // The follow button is never shown in this list.
        tvFollow.setVisibility(View.GONE);

        holder.setOnItemClickListenner(new View.OnClickListener()
        {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                // Only the user's id and nickname are carried to OttoBus subscribers; the activity
                // is then finished, so this screen serves as a picker.
                WDIdentify info =new WDIdentify();
                info.id = item.userId;
                info.name = item.userNickName;

                OttoBus.getInstance().post(info);
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void requestFollowPages(int pageNum, String keyword)
    {
        // With no network, networkError() is called and no request is sent; mIsLoading is not
        // touched here.
        if (!WDCommonUtil.checkNetwork())
        {
            networkError();
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("follow", String.valueOf(isFollow));
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        params.put("q", keyword);
        // Both "userId" and "targetUserId" are the logged-in user's id.
        params.put("targetUserId", WDApplication.getInstance().getLoginUserId());
        // 搜索时不分页
        if (TextUtils.isEmpty(keyword))
        {
            // A page size of 20 and the page number are sent only when there is no keyword.
            params.put("ps", "20");
            params.put("pn", String.valueOf(pageNum));
        }
        WDMainHttp.getInstance().postFollowPages(params, new WDBaseCallback<UserFollowResponse>()
        {
            @Override
            public void onResponseResult(Call<UserFollowResponse> call, Response<UserFollowResponse> response)
            {
                if (response.isSuccessful())
                {
                    UserFollowResponse followResponse = response.body();
                    if (followResponse != null)
                    {
                        // Success needs both body code 200 and a non-null result; any other body
                        // is reported with the server's own code and message.
                        if (followResponse.code == 200 && followResponse.result != null)
                        {
                            postOnSuccess(followResponse.result.totalItemsCount, followResponse.result.lastPage, followResponse.result.items);
                        }
                        else
                        {
                            postOnFailure(followResponse.code, followResponse.codemsg);
                        }
                        // Returning here keeps the HTTP-level failure below from also being
                        // reported for the same response.
                        return;
                    }
                }
                // Reached on an unsuccessful HTTP status or an empty body; the HTTP status code
                // and message are reported.
                postOnFailure(response.code(), response.message());
            }

            @Override
            public void onFailureResult(Call<UserFollowResponse> call, Throwable t)
            {
                WDL.e(WD_TAG, "postFollowPages onFailure:", t);
                // -1 separates transport errors such as timeouts from HTTP or server codes.
                postOnFailure(-1, "onFailure");
            }
        });
    }

    @Override
    protected void postOnSuccess(int mTotalItemsCount, boolean mLoadLastPage, List items)
    {
        // The result is dropped before any state changes, so mIsLoading and the list stay as they
        // were.
        if (!checkActivityAttached())
        {
            return;
        }
        mIsLoading = false;

        // Only a first-page result replaces the list; for example, page 1 with lastPage false sets
        // mPageNum to 2, and the next apiMethod(2) result is appended.
        if (mPageNum == 1 && mList != null)
        {
            mList.clear();
        }
        this.mTotalItemsCount = mTotalItemsCount;
        this.mLoadLastPage = mLoadLastPage;
        // On the last page mPageNum is not advanced, so a later load asks for that same page
        // again.
        if (!this.mLoadLastPage)
        {
            ++mPageNum;
        }
        if (items != null && items.size() > 0)
        {
            mList.addAll(items);
        }
        if (mAdapter != null)
        {
            // An empty result switches the adapter to its empty view type instead of showing no
            // rows.
            if (mList != null && mList.size() > 0)
            {
                mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_ITEM);
            }
            else
            {
                mAdapter.setmViewType(ListSimpleAdapter.TYPE_ITEM_EMPTY);
            }
            mAdapter.notifyDataSetChanged();
        }
        stopRefresh(null);
    }
}
