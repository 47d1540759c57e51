/*
 * Shows a creator's income screen: wallet totals at the top, two sales rankings (by purchase count
 * and by coins sold), and two line charts of daily sales trends (money and count). onCreate binds
 * the views, builds the adapters and charts, then fires four independent network requests whose
 * callbacks fill the screen in whatever order they return. Each request checks the network first,
 * then routes the reply through a success check, a null-body check and a code-200 check before
 * calling a show method or the matching error toast. Small integer type codes choose the money
 * section, the count section or both. The meaning of each code differs per method, so check the
 * method before reusing a number. Range tabs, date pickers and confirm buttons in onViewClicked
 * rewrite the shared start/end date fields and reload the matching chart.
 */
package com.calvolio.andr.user.income;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.TimePickerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.calvolio.andr.corelib.adapter.WDContentLinearLayoutManager;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.common.ListSimpleAdapter;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;
import com.calvolio.andr.corelib.entity.response.course.tutorcourse.ContentWalletRsp;
import com.calvolio.andr.corelib.entity.response.course.tutorcourse.SalesRankingRsp;
import com.calvolio.andr.corelib.entity.response.course.tutorcourse.SalesTrendRsp;
import com.calvolio.andr.corelib.external.http.WDBaseCallback;
import com.calvolio.andr.corelib.external.http.WDMainHttp;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.utils.WDDateFormatUtils;
import com.calvolio.andr.corelib.utils.WDL;
import com.calvolio.andr.corelib.widget.WDProgressDialogLoading;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.R2;
import com.calvolio.andr.user.UserBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 配套课程-收入界面
 */

public class UserIncomeActivity extends UserBaseActivity {

    // 顶部
    @BindView(R2.id.tv_popcoin_num)
    TextView mTvPopcoinNum;
    @BindView(R2.id.tv_popcoin_withdraw)
    TextView mTvPopcoinWithdraw;
    @BindView(R2.id.tv_time)
    TextView mTvTime;
    @BindView(R2.id.tv_tota_buy_num)
    TextView tvTotaBuyNum;
    @BindView(R2.id.tv_total_income_num)
    TextView mTvTotalIncomeNum;

    // 销售数量排行
    @BindView(R2.id.tv_custom_sale_num)
    TextView mTvCustomSaleNum;
    @BindView(R2.id.tv_date_num_start)
    TextView mTvDateNumStart;
    @BindView(R2.id.tv_date_num_end)
    TextView mTvDateNumEnd;
    @BindView(R2.id.recyclerview_sale_num)
    RecyclerView mRecyclerViewSaleNum;
    @BindView(R2.id.tv_cus_start_num)
    TextView tvCusStartNum;
    @BindView(R2.id.tv_cus_end_num)
    TextView tvCusEndNum;
    @BindView(R2.id.ll_cus_num)
    LinearLayout llCusNum;
    @BindView(R2.id.tv_cus_ok_num)
    TextView tvCusOkNum;
    @BindView(R2.id.tv_num_more)
    TextView tvNumMore;

    @BindView(R2.id.rl_sale_num)
    RelativeLayout mRlSaleNum;

    //销售数量趋势
    @BindView(R2.id.tv_sale_num_tip)
    TextView mTvSaleNumTip;
    @BindView(R2.id.tv_sale_num)
    TextView mTvSaleNum;
    @BindView(R2.id.tv_sale_num_7days)
    TextView mTvSaleNum7days;
    @BindView(R2.id.tv_sale_num_30days)
    TextView mTvSaleNum30days;
    @BindView(R2.id.tv_sale_num_x)
    TextView mTvSaleNumX;
    @BindView(R2.id.chart_trend_num)
    LineChart mChartTrendNum;
    @BindView(R2.id.tv_num_trend_tip)
    TextView mTvNumTrendTip;

    // 销售金额排行
    @BindView(R2.id.tv_custom_money)
    TextView mTvCustomMoney;
    @BindView(R2.id.tv_date_start_money)
    TextView mTvDateStartMoney;
    @BindView(R2.id.tv_date_end_money)
    TextView mTvDateEndMoney;
    @BindView(R2.id.recyclerview_sale_money)
    RecyclerView mRecyclerViewSaleMoney;
    @BindView(R2.id.tv_cus_start_money)
    TextView tvCusStartMoney;
    @BindView(R2.id.tv_cus_end_money)
    TextView tvCusEndMoney;
    @BindView(R2.id.ll_cus_money)
    LinearLayout llCusMoney;
    @BindView(R2.id.tv_cus_ok_money)
    TextView tvCusOkMoney;
    @BindView(R2.id.tv_money_more)
    TextView tvMoneyMore;

    @BindView(R2.id.rl_sale_money)
    RelativeLayout mRlSaleMoney;

    //销售金额趋势
    @BindView(R2.id.tv_sale_money_tip)
    TextView mTvSaleMoneyTip;
    @BindView(R2.id.tv_sale_money)
    TextView mTvSaleMoney;
    @BindView(R2.id.tv_sale_money_7days)
    TextView mTvSaleMoney7days;
    @BindView(R2.id.tv_sale_money_30days)
    TextView mTvSaleMoney30days;
    @BindView(R2.id.tv_sale_money_x)
    TextView mTvSaleMoneyX;
    @BindView(R2.id.chart_trend_money)
    LineChart mChartTrendMoney;
    @BindView(R2.id.tv_money_trend_tip)
    TextView mTvMoneyTrendTip;

    @BindView(R2.id.tv_sale_money_trend_tip)
    TextView mTvSaleMoneyTrendTip;

    @BindView(R2.id.cl_parent)
    CoordinatorLayout clParent;
    @BindView(R2.id.appbar_layout)
    AppBarLayout mAppbarLayout;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.toolbar_layout)
    CollapsingToolbarLayout mToolbarLayout;
    @BindView(R2.id.cl_data)
    LinearLayout mClData;
    @BindView(R2.id.tv_sale_tip)
    TextView mTvSaleTip;
    @BindView(R2.id.trend_num)
    ConstraintLayout mTrendNum;
    @BindView(R2.id.trendMoney)
    ConstraintLayout trendMoney;

    /**
     * Adapter for the count ranking. It renders numRankList in place, so that list must be changed
     * and then notifyDataSetChanged called, never replaced by another list object.
     */
    private ListSimpleAdapter<SalesRankingRsp.SalesRangkingItemInfo, String> saleNumAdapter;
    private ListSimpleAdapter<SalesRankingRsp.SalesRangkingItemInfo, String> saleMoneyAdapter;

    /**
     * Backing lists owned by the two adapters. They hold either the first four ranking items or,
     * after a "more" tap, every item of the last reply.
     */
    private List<SalesRankingRsp.SalesRangkingItemInfo> numRankList = new ArrayList<>();
    private List<SalesRankingRsp.SalesRangkingItemInfo> moneyRankList = new ArrayList<>();

    /**
     * Page numbers sent as "pn" with the ranking requests. Nothing here changes them, so each
     * request asks for page 1.
     */
    private int purchasePage = 1;// 分页 当前页
    /**
     * Sum of purchaseNum over every item of the last purchase ranking reply, not only the visible
     * rows. It is the denominator for each row's progress bar.
     */
    private int totalPurchaseNum;// 所有买课的总数
    private int soldPage = 1;// 分页 当前页
    /**
     * Sum of soldCoinTotal over every item of the last sold ranking reply. It is used the same way
     * as totalPurchaseNum for the money rows.
     */
    private float totalSoldCoin;// 所有卖课的总金额

    /**
     * Date range in yyyy-MM-dd for the count trend chart. It is written by setDefaultDateRange
     * (types 2 and the default) and by the pickers with types 3 and 4.
     */
    private String numStartDate;
    private String numEndDate;

    /**
     * Date range for the money trend chart. It is written by setDefaultDateRange (types 1 and the
     * default) and by the pickers with types 1 and 2.
     */
    private String moneyStartDate;
    private String moneyEndDate;

    /** 日期格式 */
    SimpleDateFormat dateFormat;

    /**
     * Entry lists reused by buildTrendData. Each build clears the list for its type before
     * refilling it.
     */
    private ArrayList<Entry> moneyEntries = new ArrayList<>();
    private ArrayList<Entry> numEntries = new ArrayList<>();

    /**
     * X-axis labels in MM-dd, one per trend item. The index of each label equals the x value of
     * the entry at that date.
     */
    private List<String> moneyXLabels = new ArrayList<>();
    private List<String> numXLabels = new ArrayList<>();

    /**
     * Full item list of the last purchase ranking reply, kept so the "more" button can show all
     * rows and not only the first four.
     */
    List<SalesRankingRsp.SalesRangkingItemInfo> purchaseItems = new ArrayList<>();// 存放一下数据 点击更多 用到

    /**
     * Full item list of the last sold ranking reply, used by the money "more" button in the same
     * way as purchaseItems.
     */
    List<SalesRankingRsp.SalesRangkingItemInfo> soldItems = new ArrayList<>();

    /**
     * The order of steps matters. initLists must run before any request, because the ranking
     * callbacks call notifyDataSetChanged on the adapters it creates. setDefaultDateRange must run
     * before loadSalesTrend, because it fills the date fields the request sends and it creates
     * dateFormat, which the date picker later needs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_income);
        ButterKnife.bind(this);

        mToolbar.setTitle(getString(R.string.user_my_income));
        setSupportActionBar(mToolbar);

        // Also marks the 7-day tab as selected for both charts, which matches the 7-day default
        // range set below.
        initLists();

        // Get the income information
        loadWallet();

        // Sales volumes and ranking
        loadSoldRanking();

        // Get purchase volume and ranking
        loadPurchaseRanking();

        // Set the default initial beginning and end date
        setDefaultDateRange(7, 0);

        // Type 3 reaches the "both charts" branch of showTrend. One request for the default range
        // (both ranges are equal here) fills the money chart and the count chart together.
        loadSalesTrend(numStartDate, numEndDate, 3);
    }

    /**
     * Launches this screen from any activity with a plain intent; no extras are passed.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserIncomeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Resets all three range tabs of one chart to the unselected style and then styles the given
     * tab as selected. Type 1 means the money chart; any other value means the count chart, so the
     * tab passed in should belong to that same chart.
     */
    private void selectRangeTab(int type, TextView tab) {
        if (1 == type) {
            mTvSaleMoney7days.setBackground(WDCommonUtil.getShapeBackgroud("#FFFBF6", "#A29F9C", 0));
            mTvSaleMoney30days.setBackground(WDCommonUtil.getShapeBackgroud("#FFFBF6", "#A29F9C", 0));
            mTvSaleMoneyX.setBackground(WDCommonUtil.getShapeBackgroud("#FFFBF6", "#A29F9C", 0));
            mTvSaleMoney7days.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
            mTvSaleMoney30days.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
            mTvSaleMoneyX.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        } else {
            mTvSaleNum7days.setBackground(WDCommonUtil.getShapeBackgroud("#FFFBF6", "#A29F9C", 0));
            mTvSaleNum30days.setBackground(WDCommonUtil.getShapeBackgroud("#FFFBF6", "#A29F9C", 0));
            mTvSaleNumX.setBackground(WDCommonUtil.getShapeBackgroud("#FFFBF6", "#A29F9C", 0));
            mTvSaleNum7days.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
            mTvSaleNum30days.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
            mTvSaleNumX.setTextColor(ContextCompat.getColor(this, R.color.clr_text_h1));
        }

        // This runs after the reset above, so the chosen tab ends up with the selected style even
        // though the reset also restyled it.
        tab.setBackground(WDCommonUtil.getShapeBackgroud("#D2ECEA", "#20B5C0", 2));
        tab.setTextColor(ContextCompat.getColor(this, R.color.clr_main));
    }

    /**
     * Sets a range that ends today and spans the given number of calendar days, both ends
     * included. Type 1 writes the money range, type 2 the count range, and any other value writes
     * both.
     */
    private void setDefaultDateRange(int days, int type) {
        // set default start date and end date
        Date date = new Date();

        Calendar c = Calendar.getInstance();
        c.setTime(date);

        // Adding -days + 1 makes the range inclusive. For days = 7 this adds -6, so the start is
        // six days before today and the range holds seven dates.
        c.add(Calendar.DATE, -days + 1);
        Date newDate = c.getTime();

        // This is the only place dateFormat is assigned. The picker callback in showDatePicker
        // depends on it, which is why onCreate calls this method first.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String startDateStr = dateFormat.format(newDate);
        String endDateStr = dateFormat.format(date);

        // The start and end strings are computed once and copied into the selected field pair, so
        // both charts get the same range under the default type.
        if (1 == type) {
            moneyStartDate = startDateStr;
            moneyEndDate = endDateStr;
        } else if (2 == type) {
            numStartDate = startDateStr;
            numEndDate = endDateStr;
        } else {
            moneyStartDate = startDateStr;
            moneyEndDate = endDateStr;
            numStartDate = startDateStr;
            numEndDate = endDateStr;
        }
    }

    /**
     * Opens a date-only picker. On selection it writes the chosen day into one of the four range
     * fields and mirrors it into the tapped TextView. Types 1 and 2 are the money start and end, 3
     * and 4 are the count start and end; any other type only updates the text.
     */
    private void showDatePicker(final TextView textView, final int type) {
        //时间选择器
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Formatting with the same yyyy-MM-dd pattern as the default range keeps the
                // request parameters in one format whichever way the dates were set.
                String resultStr = dateFormat.format(date);

                if (1 == type) {
                    moneyStartDate = resultStr;
                } else if (2 == type) {
                    moneyEndDate = resultStr;
                } else if (3 == type) {
                    numStartDate = resultStr;
                } else if (4 == type) {
                    numEndDate = resultStr;
                }
                textView.setText(resultStr);
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).build();

        // The picker opens on the current date, not on the field's previous value.
        Calendar calendar = Calendar.getInstance();
        pvTime.setDate(calendar);
        pvTime.show();
    }

    /**
     * Sets the initial tab styles, creates both ranking lists with identical row layouts, and
     * configures both charts. Only the progress and value fields differ between the two adapters:
     * purchase count for one, coins sold for the other.
     */
    private void initLists() {

        selectRangeTab(1, mTvSaleMoney7days);

        selectRangeTab(2, mTvSaleNum7days);

        WDContentLinearLayoutManager numLayoutManager = new WDContentLinearLayoutManager(this);

        // Fixed size tells RecyclerView that adapter changes do not resize the view itself. Row
        // counts here change between four and the full list.
        mRecyclerViewSaleNum.setHasFixedSize(true);
        mRecyclerViewSaleNum.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewSaleNum.setLayoutManager(numLayoutManager);

        // convertHead delegates to an empty bindHead, so only item rows get content.
        saleNumAdapter = new ListSimpleAdapter<SalesRankingRsp.SalesRangkingItemInfo,
                String>(this, numRankList, false,
                R.layout.user_item_rating) {
            @Override
            public void convertHead(SuperRecyclerHolder superRecyclerHolder, String s, int type, int position) {
                bindHead(superRecyclerHolder, s, type, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder superRecyclerHolder, SalesRankingRsp.SalesRangkingItemInfo
                    salesRangkingItemInfo, int type, int position) {
                bindItem(superRecyclerHolder, salesRangkingItemInfo, type, position);

            }

            public void bindHead(SuperRecyclerHolder superRecyclerHolder, String string, int type, int position) {
            }

            public void bindItem(SuperRecyclerHolder superRecyclerHolder, SalesRankingRsp.SalesRangkingItemInfo
                    salesRangkingItemInfo, int type, int position) {
                ImageView imageView = superRecyclerHolder.getViewById(R.id.img_);
                TextView tvOrder = superRecyclerHolder.getViewById(R.id.tv_order);
                TextView tvName = superRecyclerHolder.getViewById(R.id.tv_name);
                TextView tvNum = superRecyclerHolder.getViewById(R.id.tv_num);
                ProgressBar progressBar = superRecyclerHolder.getViewById(R.id.progress_bar);
                // Rank labels are 1-based: the row at position 0 shows "1".
                tvOrder.setText("" + (position + 1));
                tvName.setText(salesRangkingItemInfo.name);
                // Guarding against a zero total avoids dividing by zero before any ranking has
                // arrived. The bar is the row's share of the full total as a percentage,
                // truncated. For example, purchaseNum 5 with total 40 gives 1.0f*5/40*100 = 12.5,
                // so the bar is set to 12.
                if (totalPurchaseNum != 0) {
                    progressBar.setProgress((int) (1.0f * salesRangkingItemInfo.purchaseNum / totalPurchaseNum * 100));
                }
                tvNum.setText(String.valueOf(salesRangkingItemInfo.purchaseNum));
            }
        };
        mRecyclerViewSaleNum.setAdapter(saleNumAdapter);

        WDContentLinearLayoutManager moneyLayoutManager = new WDContentLinearLayoutManager(this);

        mRecyclerViewSaleMoney.setHasFixedSize(true);
        mRecyclerViewSaleMoney.setItemAnimator(new DefaultItemAnimator());
        mRecyclerViewSaleMoney.setLayoutManager(moneyLayoutManager);

        // Mirror of the count adapter, reading soldCoinTotal and totalSoldCoin instead.
        saleMoneyAdapter = new ListSimpleAdapter<SalesRankingRsp.SalesRangkingItemInfo,
                String>(this, moneyRankList, false, R.layout
                .user_item_rating) {
            @Override
            public void convertHead(SuperRecyclerHolder superRecyclerHolder, String s, int type, int position) {
                bindHead(superRecyclerHolder, s, type, position);
            }

            @Override
            public void convertItem(SuperRecyclerHolder superRecyclerHolder, SalesRankingRsp.SalesRangkingItemInfo
                    salesRangkingItemInfo, int type, int position) {
                bindItem(superRecyclerHolder, salesRangkingItemInfo, type, position);
            }

            public void bindHead(SuperRecyclerHolder superRecyclerHolder, String string, int type, int position) {
            }

            public void bindItem(SuperRecyclerHolder superRecyclerHolder, SalesRankingRsp.SalesRangkingItemInfo
                    salesRangkingItemInfo, int type, int position) {
                ImageView imageView = superRecyclerHolder.getViewById(R.id.img_);
                TextView tvOrder = superRecyclerHolder.getViewById(R.id.tv_order);
                TextView tvName = superRecyclerHolder.getViewById(R.id.tv_name);
                TextView tvNum = superRecyclerHolder.getViewById(R.id.tv_num);
                ProgressBar progressBar = superRecyclerHolder.getViewById(R.id.progress_bar);
                tvOrder.setText("" + (position + 1));
                tvName.setText(salesRangkingItemInfo.name);
                // The same percentage rule as the count rows. soldCoinTotal 30 out of a total of
                // 120 gives 25.
                if (totalSoldCoin != 0) {
                    progressBar.setProgress(
                            (int) (1.0f * salesRangkingItemInfo.soldCoinTotal /
                            totalSoldCoin * 100));
                }
                tvNum.setText(String.valueOf(salesRangkingItemInfo.soldCoinTotal));
            }
        };
        mRecyclerViewSaleMoney.setAdapter(saleMoneyAdapter);

        // Chart setup only configures appearance and listeners. Data is added later by showTrend
        // when the trend reply arrives.
        initMoneyChart();

        initNumChart();
    }

    /**
     * Configures the money chart and its tap behaviour. Selecting a point reads the trend item
     * that buildTrendData stored on the entry and shows that day's date and amount in the header.
     */
    private void initMoneyChart() {

        mChartTrendMoney.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The cast relies on money entries being built with the SalesTrendItemInfo as
                // their data object. The null check covers entries that carry no data.
                SalesTrendRsp.SalesTrendItemInfo itemInfo = (SalesTrendRsp.SalesTrendItemInfo) e.getData();
                if (itemInfo != null) {
                    mTvSaleMoneyTip.setText(itemInfo.transDate + " " + getString(R.string.user_sales_volume));
                    mTvSaleMoney.setText(String.valueOf(itemInfo.transAmount));
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        mChartTrendMoney.setDrawGridBackground(false);
        mChartTrendMoney.getDescription().setEnabled(false);

        // enable touch gestures
        mChartTrendMoney.setTouchEnabled(true);

        mChartTrendMoney.setHighlightPerDragEnabled(true);

        // enable scaling and dragging
        mChartTrendMoney.setDragEnabled(true);
        // Dragging stays on while scaling and pinch zoom are off. Together with
        // highlight-per-drag, sliding a finger moves the highlighted point and refreshes the
        // header through the listener above.
        mChartTrendMoney.setScaleEnabled(false);
        mChartTrendMoney.setPinchZoom(false);

        mChartTrendMoney.setDrawMarkers(true);

        XAxis xAxis = mChartTrendMoney.getXAxis();

        xAxis.setEnabled(true);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps at most one axis label per integer x value. Entries use their list
        // index as x, so each label lines up with one day.
        xAxis.setGranularity(1f);

        YAxis leftAxis = mChartTrendMoney.getAxisLeft();
        // The left axis is pinned to start at zero, so trend lines stay in proportion even when
        // every value is large.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridDashedLine(new DashPathEffect(new float[]{4f, 4f}, 1f));
        leftAxis.setDrawZeroLine(true);
        leftAxis.setDrawAxisLine(false);

        mChartTrendMoney.getAxisRight().setEnabled(false);

        mChartTrendMoney.getLegend().setEnabled(false);

        // The no-data text appears while the chart holds no LineData, including after an empty
        // trend reply.
        mChartTrendMoney.setNoDataText(getString(R.string.wd_empty_common_tip));
        mChartTrendMoney.setNoDataTextColor(ContextCompat.getColor(this, R.color.gray));
    }

    /**
     * Configures the count chart with the same axis and gesture settings as the money chart. Its
     * selection listener changes no views.
     */
    private void initNumChart() {
        mChartTrendNum.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                SalesTrendRsp.SalesTrendItemInfo itemInfo = (SalesTrendRsp.SalesTrendItemInfo) e.getData();
            }

            @Override
            public void onNothingSelected() {

            }
        });

        mChartTrendNum.setDrawGridBackground(false);
        mChartTrendNum.getDescription().setEnabled(false);

        // enable touch gestures
        mChartTrendNum.setTouchEnabled(true);

        mChartTrendNum.setHighlightPerDragEnabled(true);

        // enable scaling and dragging
        mChartTrendNum.setDragEnabled(true);
        mChartTrendNum.setScaleEnabled(false);
        mChartTrendNum.setPinchZoom(false);

        XAxis xAxis = mChartTrendNum.getXAxis();

        xAxis.setEnabled(true);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);

        YAxis leftAxis = mChartTrendNum.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridDashedLine(new DashPathEffect(new float[]{4f, 4f}, 1f));
        leftAxis.setDrawZeroLine(true);
        leftAxis.setDrawAxisLine(false);

        mChartTrendNum.getAxisRight().setEnabled(false);

        mChartTrendNum.getLegend().setEnabled(false);

        mChartTrendNum.setNoDataText(getString(R.string.wd_empty_common_tip));
        mChartTrendNum.setNoDataTextColor(ContextCompat.getColor(this, R.color.gray));
    }

    /**
     * Requests the wallet summary for the logged-in user and passes it to showWallet. Any failed
     * check leads to showWalletError instead. Without a network the request is skipped and only a
     * toast is shown.
     */
    private void loadWallet() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());

        // The callback may arrive after the user leaves the screen. The show and error methods
        // check isFinishingActivity before touching views.
        WDMainHttp.getInstance().postContentWallet(params, new WDBaseCallback<ContentWalletRsp>() {
            @Override
            public void onResponseResult(Call<ContentWalletRsp> call, Response<ContentWalletRsp> response) {
                // The shared loading dialog is dismissed on every outcome, whether success, error
                // code or transport failure.
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    ContentWalletRsp body = response.body();
                    if (body != null) {
                        // Three gates decide success: the HTTP call succeeded, the body parsed to
                        // non-null, and the server's own code is 200. A non-200 server code passes
                        // the server's message to the error toast; the other two cases pass the
                        // HTTP status and message.
                        if (body.code == 200) {
                            showWallet(body.result);
                        } else {
                            // 错误处理 返回错误
                            showWalletError(body.code, body.codemsg);
                        }
                    } else {
                        // 错误处理 返回空
                        showWalletError(response.code(), response.message());
                    }
                } else {
                    // 错误处理 返回错误
                    showWalletError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<ContentWalletRsp> call, Throwable t) {
                // 错误处理 返回失败
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                // The transport failure path passes a non-empty message, so the toast shows that
                // text instead of the generic request-failed string.
                showWalletError(-1, "onFailure");
            }
        });
    }

    /**
     * Fills the top summary: update time, the coin balance shown next to the withdraw button,
     * total purchases and total income. A null result leaves the views unchanged.
     */
    private void showWallet(ContentWalletRsp.ContentWalletInfo result) {
        if (result == null) {
            return;
        }
        if (isFinishingActivity()) return;
        // 更新普币赚取情况
        mTvTime.setText(getString(R.string.user_data_update_time) + WDDateFormatUtils.getFormat_yyMMddHHmm(result
                .lastUpdatedAtStamp));
        // These setText calls take the response fields directly as text, so the server's own
        // formatting is shown as-is.
        mTvPopcoinNum.setText(result.popCoinEarningLeave);
        tvTotaBuyNum.setText(result.totalNum);
        mTvTotalIncomeNum.setText(result.totalCoinEarning);

    }

    /**
     * Shows the given message as a toast, or a generic failure string when the message is null or
     * empty. The code argument is not shown.
     */
    private void showWalletError(int code, String msg) {
        if (isFinishingActivity()) return;
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    //购买排行
    private void loadPurchaseRanking() {
        // Requests the first page of 20 items ranked by purchase amount and passes the result to
        // showPurchaseRanking. The error and empty-body handling matches loadWallet.
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // 分页 默认这里就买排行 前20个
        params.put("orderType", "PURCHASEAMOUNT");
        // "pn" is the page number and "ps" the page size. The totals computed from this reply
        // cover only these 20 items at most.
        params.put("pn", String.valueOf(purchasePage));
        params.put("ps", "20");

        WDMainHttp.getInstance().postSalesRanking(params, new WDBaseCallback<SalesRankingRsp>() {
            @Override
            public void onResponseResult(Call<SalesRankingRsp> call, Response<SalesRankingRsp> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    SalesRankingRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            showPurchaseRanking(body.result);
                        } else {
                            // 错误处理 返回错误
                            showPurchaseError(body.code, body.codemsg);
                        }
                    } else {
                        // 错误处理 返回空
                        showPurchaseError(response.code(), response.message());
                    }
                } else {
                    // 错误处理 返回错误
                    showPurchaseError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<SalesRankingRsp> call, Throwable t) {
                // 错误处理 返回失败
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                showPurchaseError(-1, "onFailure");
            }
        });
    }

    /**
     * Stores the full purchase ranking, shows at most the first four rows with a "more" button,
     * and recomputes totalPurchaseNum over all returned items. A null or empty item list leaves
     * the rows, the total and the hidden "more" button as they were.
     */
    private void showPurchaseRanking(SalesRankingRsp.SalesRankingInfo result) {
        if (result == null) {
            return;
        }
        if (isFinishingActivity()) return;
        // Kept in a field because the "more" click later copies this whole list into the adapter.
        purchaseItems = result.items;

        if (purchaseItems != null && purchaseItems.size() > 0) {
            mTvSaleMoneyTrendTip.setText(getString(R.string.user_num_rank));
            tvNumMore.setVisibility(View.VISIBLE);
            numRankList.clear();
            // The loop breaks after adding index 3, so it adds indices 0 through 3 and the preview
            // holds up to four rows. With 20 items four are shown; with 2 items both are shown.
            for (int i = 0; i < purchaseItems.size(); i++) {
                numRankList.add(purchaseItems.get(i));
                if (i == 3) {
                    break;
                }
            }

            // The total is reset before summing so a repeated reply does not add to the old value.
            // It sums every item, so the four visible bars usually add up to less than 100.
            totalPurchaseNum = 0;

            for (int i = 0; i < purchaseItems.size(); i++) {
                totalPurchaseNum += purchaseItems.get(i).purchaseNum;
            }
        }
        // This runs even when the reply was empty, which simply redraws the current rows.
        saleNumAdapter.notifyDataSetChanged();
    }

    /**
     * The same toast rule as showWalletError, applied to the purchase ranking request.
     */
    private void showPurchaseError(int code, String msg) {
        if (isFinishingActivity()) return;
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * The same request as loadPurchaseRanking, but ordered by "SOLDAMOUNT", and the result feeds
     * the money ranking through showSoldRanking.
     */
    private void loadSoldRanking() {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // 分页 前20个
        params.put("orderType", "SOLDAMOUNT");
        // The page is taken from soldPage, which is separate from purchasePage, so the two
        // rankings could be paged independently.
        params.put("pn", String.valueOf(soldPage));
        params.put("ps", "20");

        WDMainHttp.getInstance().postSalesRanking(params, new WDBaseCallback<SalesRankingRsp>() {
            @Override
            public void onResponseResult(Call<SalesRankingRsp> call, Response<SalesRankingRsp> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    SalesRankingRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            showSoldRanking(body.result);
                        } else {
                            // 错误处理 返回错误
                            showSoldError(body.code, body.codemsg);
                        }
                    } else {
                        // 错误处理 返回空
                        showSoldError(response.code(), response.message());
                    }
                } else {
                    // 错误处理 返回错误
                    showSoldError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<SalesRankingRsp> call, Throwable t) {
                // 错误处理 返回失败
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                showSoldError(-1, "onFailure");
            }
        });
    }

    /**
     * The money ranking version of showPurchaseRanking. It keeps all items, previews four, shows
     * "more" and sums soldCoinTotal into totalSoldCoin.
     */
    private void showSoldRanking(SalesRankingRsp.SalesRankingInfo result) {
        if (result == null) {
            return;
        }
        if (isFinishingActivity()) return;

        // This replaces the previous list object rather than copying into it. moneyRankList is the
        // list the adapter reads.
        soldItems = result.items;

        // An empty reply leaves totalSoldCoin and the visible rows unchanged.
        if (soldItems != null && soldItems.size() > 0) {
            mTvSaleTip.setText(getString(R.string.user_money_rank));
            tvMoneyMore.setVisibility(View.VISIBLE);
            moneyRankList.clear();
            for (int i = 0; i < soldItems.size(); i++) {
                moneyRankList.add(soldItems.get(i));
                if (i == 3) {
                    break;
                }
            }
            // For example, three items of 50, 30 and 20 coins give a total of 100, so their bars
            // read 50, 30 and 20.
            totalSoldCoin = 0;
            for (int i = 0; i < soldItems.size(); i++) {
                totalSoldCoin += soldItems.get(i).soldCoinTotal;
            }
        }
        // Redraws the money rows whether or not new data arrived.
        saleMoneyAdapter.notifyDataSetChanged();
    }

    /**
     * The same toast rule as the other error handlers, for the sold ranking request.
     */
    private void showSoldError(int code, String msg) {
        if (isFinishingActivity()) return;
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Requests daily sales for the given inclusive date range and hands the list to showTrend
     * together with the type. Type 1 updates the money chart, 2 the count chart, and anything else
     * both. The dates must already be yyyy-MM-dd strings from the range fields.
     */
    private void loadSalesTrend(String startDate, String endDate, final int type) {
        if (!WDCommonUtil.checkNetwork()) {
            showToastByID(R.string.wd_network_not_tip);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", WDApplication.getInstance().getLoginUserId());
        // Start and end are sent as given. No check here ensures the start is not after the end;
        // custom ranges come straight from the pickers.
        params.put("startDate", startDate);
        params.put("endDate", endDate);

        WDMainHttp.getInstance().postSalesTrend(params, new WDBaseCallback<SalesTrendRsp>() {
            @Override
            public void onResponseResult(Call<SalesTrendRsp> call, Response<SalesTrendRsp> response) {
                WDProgressDialogLoading.dismissDialog();
                if (response.isSuccessful()) {
                    SalesTrendRsp body = response.body();
                    if (body != null) {
                        if (body.code == 200) {
                            // The type is captured by the anonymous callback, so each reply
                            // updates only the chart that asked for it, even when several requests
                            // are in flight.
                            showTrend(body.result, type);
                        } else {
                            // 错误处理 返回错误
                            showTrendError(body.code, body.codemsg);
                        }
                    } else {
                        // 错误处理 返回空
                        showTrendError(response.code(), response.message());
                    }
                } else {
                    // 错误处理 返回错误
                    showTrendError(response.code(), response.message());
                }
            }

            @Override
            public void onFailureResult(Call<SalesTrendRsp> call, Throwable t) {
                // 错误处理 返回失败
                WDProgressDialogLoading.dismissDialog();
                WDL.e(WD_TAG, "postBusinsNews onFailure:", t);
                showTrendError(-1, "onFailure");
            }
        });
    }

    /**
     * Turns one trend reply into chart data and MM-dd axis labels, then redraws. The default
     * branch feeds the same reply to both charts, building money data from transAmount and count
     * data from transNum.
     */
    private void showTrend(List<SalesTrendRsp.SalesTrendItemInfo> result, int type) {
        // A null list returns before any chart is touched, so the old lines stay. An empty list
        // instead makes buildTrendData return null, and that null is set as chart data, so the
        // chart falls back to its no-data text.
        if (result == null) {
            return;
        }
        if (isFinishingActivity()) return;
        // Labels are rebuilt from the same list as the entries, in the same order. This keeps
        // label index i matched to entry x = i.
        if (type == 1) {
            LineData trendData = buildTrendData(result, type);
            moneyXLabels.clear();
            for (int i = 0; i < result.size(); i++) {
                // Each transDate is parsed as yyyy-MM-dd and re-emitted as MM-dd to keep the axis
                // labels short.
                moneyXLabels.add(WDDateFormatUtils.getFormat_yyMMdd("yyyy-MM-dd", result.get(i).transDate, "MM-dd"));
            }
            // The formatter is replaced on each reply, so the labels always belong to the data set
            // just below it.
            mChartTrendMoney.getXAxis().setValueFormatter(new IndexAxisValueFormatter(moneyXLabels));
            mChartTrendMoney.setData(trendData);
            mChartTrendMoney.notifyDataSetChanged();
            mChartTrendMoney.invalidate();
        } else if (type == 2) {
            LineData trendData = buildTrendData(result, type);
            numXLabels.clear();
            for (int i = 0; i < result.size(); i++) {
                numXLabels.add(WDDateFormatUtils.getFormat_yyMMdd("yyyy-MM-dd", result.get(i).transDate, "MM-dd"));
            }
            mChartTrendNum.getXAxis().setValueFormatter(new IndexAxisValueFormatter(numXLabels));
            mChartTrendNum.setData(trendData);
            mChartTrendNum.notifyDataSetChanged();
            mChartTrendNum.invalidate();
        } else {
            // The money and count charts each get their own LineData and label list, because a
            // data set belongs to one chart.
            LineData trendMoneyData = buildTrendData(result, 1);
            moneyXLabels.clear();
            for (int i = 0; i < result.size(); i++) {
                moneyXLabels.add(WDDateFormatUtils.getFormat_yyMMdd("yyyy-MM-dd", result.get(i).transDate, "MM-dd"));
            }
            mChartTrendMoney.getXAxis().setValueFormatter(new IndexAxisValueFormatter(moneyXLabels));
            mChartTrendMoney.setData(trendMoneyData);
            mChartTrendMoney.notifyDataSetChanged();
            mChartTrendMoney.invalidate();
            LineData trendNumData = buildTrendData(result, 2);
            numXLabels.clear();
            for (int i = 0; i < result.size(); i++) {
                numXLabels.add(WDDateFormatUtils.getFormat_yyMMdd("yyyy-MM-dd", result.get(i).transDate, "MM-dd"));
            }
            mChartTrendNum.getXAxis().setValueFormatter(new IndexAxisValueFormatter(numXLabels));
            mChartTrendNum.setData(trendNumData);
            mChartTrendNum.notifyDataSetChanged();
            mChartTrendNum.invalidate();
        }
    }

    /**
     * The same toast rule as the other error handlers, for the trend request.
     */
    private void showTrendError(int code, String msg) {
        if (isFinishingActivity()) return;
        if (!TextUtils.isEmpty(msg)) {
            showToastByStr(msg);
        } else {
            showToastByStr(getString(R.string.wd_request_fail));
        }
    }

    /**
     * Builds a single styled line for the chart of the given type. It returns null for a null or
     * empty list and for any type other than 1 or 2.
     */
    private LineData buildTrendData(List<SalesTrendRsp.SalesTrendItemInfo> result, int type) {
        // Entries use the list index as x rather than a date value. The axis formatter set in
        // showTrend turns each index back into a date label.
        if (result != null && result.size() > 0) {
            LineDataSet set = null;

            // 金额
            if (1 == type) {
                moneyEntries.clear();
                for (int i = 0; i < result.size(); i++) {
                    // Only money entries carry the whole trend item as their data object.
                    // initMoneyChart's listener reads it back to show the selected day.
                    Entry entry = new Entry(i, result.get(i).transAmount, result.get(i));
                    moneyEntries.add(entry);
                }

                set = new LineDataSet(moneyEntries, "日期");
            } else if (2 == type) {
                numEntries.clear();
                for (int i = 0; i < result.size(); i++) {
                    // Count entries carry only x and y, with transNum as the height.
                    Entry entry = new Entry(i, result.get(i).transNum);
                    numEntries.add(entry);
                }

                set = new LineDataSet(numEntries, "日期");
            }

            // Reached only for a type other than 1 or 2 with a non-empty list.
            if (set == null) {
                return null;
            }

            set.setColor(ContextCompat.getColor(this, R.color.clr_main));
            set.setLineWidth(3f);
            set.setCircleRadius(15f);
            set.setCircleHoleRadius(4f);
            // Circles are turned off, so the radius settings above have no visible effect unless
            // drawing circles is turned back on.
            set.setDrawCircles(false);
            set.setDrawFilled(true);
            set.setFillColor(getResources().getColor(R.color.clr_main_light));
            set.setDrawValues(false);
            set.setDrawHighlightIndicators(true);
            set.setDrawVerticalHighlightIndicator(false);
            set.setMode(LineDataSet.Mode.LINEAR);

            set.setDrawHorizontalHighlightIndicator(false);

            // Value text settings apply to the whole LineData. setDrawValues(false) on the set
            // keeps the point values hidden anyway.
            LineData data = new LineData();
            data.addDataSet(set);
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.RED);
            return data;
        }
        return null;
    }

    /**
     * Handles every tappable control. Range tabs set a default range and reload one chart. The
     * custom tab only reveals the picker row. The pickers write the range fields, and the confirm
     * buttons reload using those fields. The "more" buttons expand a ranking to every item of its
     * last reply.
     */
    @OnClick({R2.id.tv_sale_money_7days, R2.id.tv_sale_money_30days, R2.id.tv_sale_money_x, R2.id.tv_sale_num_7days, R2
            .id.tv_sale_num_30days, R2.id.tv_sale_num_x, R2.id.tv_cus_start_money, R2.id.tv_cus_end_money, R2.id
            .tv_cus_start_num, R2.id.tv_cus_end_num, R2.id.tv_cus_ok_money, R2.id.tv_cus_ok_num, R2.id
            .tv_popcoin_withdraw, R2.id.tv_num_more, R2.id.tv_money_more})
    public void onViewClicked(View view) {
        // The branches compare against R.id values while the annotation uses R2.id values. Both
        // refer to the same view IDs, which is why a plain id comparison works here.
        int i = view.getId();
        if (i == R.id.tv_sale_money_7days) {
            selectRangeTab(1, mTvSaleMoney7days);
            // Hiding the custom row on the 7- and 30-day tabs keeps its picker fields from looking
            // active while a fixed range is loaded.
            llCusMoney.setVisibility(View.GONE);
            setDefaultDateRange(7, 1);
            loadSalesTrend(moneyStartDate, moneyEndDate, 1);
        } else if (i == R.id.tv_sale_money_30days) {
            selectRangeTab(1, mTvSaleMoney30days);
            llCusMoney.setVisibility(View.GONE);
            setDefaultDateRange(30, 1);
            loadSalesTrend(moneyStartDate, moneyEndDate, 1);

        } else if (i == R.id.tv_sale_money_x) {
            // The custom tab starts no request. The chart keeps its previous data until the
            // confirm button is tapped.
            selectRangeTab(1, mTvSaleMoneyX);
            llCusMoney.setVisibility(View.VISIBLE);

        } else if (i == R.id.tv_sale_num_7days) {
            selectRangeTab(2, mTvSaleNum7days);
            llCusNum.setVisibility(View.GONE);
            setDefaultDateRange(7, 2);
            loadSalesTrend(numStartDate, numEndDate, 2);
        } else if (i == R.id.tv_sale_num_30days) {
            selectRangeTab(2, mTvSaleNum30days);
            llCusNum.setVisibility(View.GONE);
            setDefaultDateRange(30, 2);
            loadSalesTrend(numStartDate, numEndDate, 2);

        } else if (i == R.id.tv_sale_num_x) {
            selectRangeTab(2, mTvSaleNumX);
            llCusNum.setVisibility(View.VISIBLE);

        } else if (i == R.id.tv_cus_start_money) {
            // The tapped view is the TextView that shows the chosen date, so it is passed straight
            // to the picker to be updated.
            showDatePicker((TextView) view, 1);
        } else if (i == R.id.tv_cus_end_money) {
            showDatePicker((TextView) view, 2);
        } else if (i == R.id.tv_cus_start_num) {
            showDatePicker((TextView) view, 3);
        } else if (i == R.id.tv_cus_end_num) {
            showDatePicker((TextView) view, 4);
        } else if (i == R.id.tv_cus_ok_money) {
            // The request is sent only when both shown dates are non-empty. It uses the range
            // fields, which the pickers set together with those texts.
            if (!TextUtils.isEmpty(tvCusStartMoney.getText().toString()) && !TextUtils.isEmpty(tvCusEndMoney.getText()
                    .toString())) {
                loadSalesTrend(moneyStartDate, moneyEndDate, 1);
            }
        } else if (i == R.id.tv_cus_ok_num) {
            if (!TextUtils.isEmpty(tvCusStartNum.getText().toString()) && !TextUtils.isEmpty(tvCusEndNum.getText()
                    .toString())) {
                loadSalesTrend(numStartDate, numEndDate, 2);
            }
        } else if (i == R.id.tv_popcoin_withdraw) {
            // 提现普币
            trackEvent("POIncomeWithDrawPopcoinClick");
            // Opens the withdraw screen through the ARouter path; no extras are passed.
            ARouter.getInstance().build("/po/wallet_withdraw").navigation();

        } else if (i == R.id.tv_num_more) {
            // 数量查看更多
            numRankList.clear();
            // Swaps the four-row preview for every stored item and hides the button. A new ranking
            // reply will cut the list back to four rows and show the button again.
            numRankList.addAll(purchaseItems);
            saleNumAdapter.notifyDataSetChanged();
            tvNumMore.setVisibility(View.GONE);

        } else if (i == R.id.tv_money_more) {
            // 金额查看更多
            moneyRankList.clear();
            moneyRankList.addAll(soldItems);
            saleMoneyAdapter.notifyDataSetChanged();
            tvMoneyMore.setVisibility(View.GONE);

        }
    }

    /**
     * Called with the withdraw click's event name before navigation; its body is empty, so the
     * call changes nothing.
     */
    private void trackEvent(String eventName) {
    }
}
