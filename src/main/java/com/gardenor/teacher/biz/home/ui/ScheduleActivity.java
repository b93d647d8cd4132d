/*
 * Shows a teacher's lesson schedule: a strip of pickable days, an optional banner carousel and the
 * lessons of the chosen day. Loading runs in two steps: queryCalendar posts to /Schedule/Calendar
 * and fillData fills the banners and gives the days to the picker; the picker's selection callback
 * then calls queryMyLessons, whose JSON reply feeds ScheduleAdapter. Pull refresh, refresh() and
 * each time-zone switch restart at the calendar step, and mIsAutoRefush tracks a pull refresh
 * until the step that ends it. The zone choice, local or GMT+8, is saved in onPause and read back
 * in onCreate.
 */
package com.gardenor.teacher.biz.home.ui;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.gardenor.afast.utils.ArrayUtil;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.afast.utils.SharedPreferenceUtil;
import com.gardenor.afast.widget.image.TalkImageView;
import com.gardenor.afast.widget.loadingviewfinal.OnDefaultRefreshListener;
import com.gardenor.afast.widget.loadingviewfinal.PtrFrameLayout;
import com.gardenor.afast.widget.loadingviewfinal.RecyclerViewFinal;
import com.gardenor.teacher.R;
import com.gardenor.teacher.biz.home.adapter.ScheduleAdapter;
import com.gardenor.teacher.model.HomeData;
import com.gardenor.teacher.model.ScheduleResponse;
import com.gardenor.teacher.model.base.Payload;
import com.gardenor.teacher.common.config.ServerUrl;
import com.gardenor.teacher.common.core.AbsBaseActivity;
import com.gardenor.teacher.common.okgo.BaseResp;
import com.gardenor.teacher.common.okgo.callback.JsonBizCallback;
import com.gardenor.teacher.common.okgo.callback.StringBizCallback;
import com.gardenor.teacher.config.GlobalState;
import com.gardenor.teacher.util.DensityUtil;
import com.gardenor.teacher.util.TimeZoneUtils;
import com.gardenor.teacher.widget.AutoScrollViewBanner;
import com.gardenor.teacher.widget.MyDigitalClock;
import com.gardenor.teacher.widget.MyHorizontalScrollView;
import com.gardenor.teacher.widget.SchedulePickView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <ul>
 * <li>Description: 课表</li>
 * </ul>
 */
@Router("ScheduleActivity")
public class ScheduleActivity extends AbsBaseActivity implements View.OnClickListener, AutoScrollViewBanner.OnItemClickListener {

    /**
     * Milliseconds (15 s) that must pass before picking the already-selected day again reloads a
     * non-empty lesson list.
     */
    private static final int TIME_LENGTH = 15000;
    /**
     * Zone name shown after "China time: " in the time label when the GMT+8 zone is active.
     */
    private static final String CHINA_TIME_ZONE = TimeZoneUtils.getGmt8ZoneName();

    @BindView(R.id.MyHScrollView_date)
    MyHorizontalScrollView mHorizontalScrollView;

    @BindView(R.id.time)
    TextView mTvTime;

    @BindView(R.id.dateView)
    SchedulePickView mPickerView;

    @BindView(R.id.rv_schedule_list)
    RecyclerViewFinal mListView;

    ScheduleAdapter mAdapter;

    @BindView(R.id.ptr_rv_layout)
    PtrFrameLayout mPtrLayout;

    @BindView(R.id.activity_schedule_no_class)
    ViewStub mViewStubErrorList;

    TextView mTvScheduleNoClass;
    View mViewErrorList;

    @BindView(R.id.list_viewstub_loading)
    ViewStub mViewStubLoadingList;
    View mViewLoadingList;

    @BindView(R.id.iv_today)
    ImageView mIvToday;

    @BindView(R.id.iv_avatar)
    TalkImageView mIvAvatar;

    @BindView(R.id.banner_indic)
    LinearLayout mLayoutIndic;

    @BindView(R.id.date)
    MyDigitalClock mTvDate;

    @BindView(R.id.banner_view)
    AutoScrollViewBanner mBannerView;

    /**
     * mLastSelView is the banner indicator dot that is currently selected; it stays null until
     * buildIndic selects a dot.
     */
    private View mLastSelView, mLayoutGuideRoot;

    /**
     * Day whose lessons are shown; its date string is compared with each new pick to tell a new
     * day from a repeat.
     */
    private HomeData.CalendarDay mCurrentDate;
    /**
     * Last lesson list received; queryMyLessons sets it to null before each request, so a repeat
     * pick made during a load or after an empty reply always queries again.
     */
    private List<ScheduleResponse.Appoint> mData;
    private TextView mTvGuideTime;
    private MyDigitalClock mGuideClock;
    private View mGuideView;

    /**
     * Zone used for calendar timestamps; set by handleSwitchTimeZone, which onCreate calls before
     * any query is made.
     */
    private TimeZone mTimeZone;
    /**
     * Time of the last lessons query started from a day pick, measured against TIME_LENGTH.
     */
    private long mLastClickTime = System.currentTimeMillis();

    /**
     * True until the first day pick, which shows the list loading view and keeps the today button
     * hidden.
     */
    private boolean mFirstLoad = true;

    /**
     * Pull refresh is enabled only while the list sits at its very top, so a downward drag inside
     * a scrolled list scrolls it instead of refreshing.
     */
    private final RecyclerView.OnScrollListener mRecyclerScl = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int top = recyclerView.computeVerticalScrollOffset();
            mPtrLayout.setEnabled(top <= 0);
        }
    };

    /**
     * Indicator dots are cached and reused across banner reloads; buildIndic appends to this list
     * and never removes from it.
     */
    private List<View> mIndicList = new ArrayList<>();
    /**
     * True for the device's local zone, false for GMT+08:00; stored under key "timeZone" in the
     * "Schedule" preferences.
     */
    private boolean mWitchFlag = false;
    /**
     * Set when a pull refresh begins and cleared once the chain ends or fails; while set, a
     * lessons query skips the list loading view and ignores the 15 s limit.
     */
    private boolean mIsAutoRefush =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout(R.layout.activity_schedule, R.layout.schedule_title_base));
        EventBus.getDefault().register(this);
        addGuideLayout(R.layout.activity_schedule_guide);
        ButterKnife.bind(this);

        mBannerView.setAspectRatio(250, 40);
        mBannerView.setOnItemClickListener(this);
        mBannerView.setOnChangeListener(new AutoScrollViewBanner.OnChangeListener() {
            @Override
            public void onPositionChanged(int position) {
                // Until buildIndic has selected a dot, mLastSelView is null and banner position
                // changes leave the dots alone.
                if (mLastSelView != null) {
                    mLastSelView.setSelected(false);
                    mLastSelView = mIndicList.get(position);
                    mLastSelView.setSelected(true);
                }
            }
        });

        mPickerView.setCallBack(new SchedulePickView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(HomeData.CalendarDay day, int row, int x) {
                if (day != null) {
                    String previous = mCurrentDate == null ? "" : mCurrentDate.date;
                    // click new item.
                    if (!TextUtils.equals(day.date, previous)) {
                        // gap is half of one day's width (screen width / DAY_COUNT / 2), so
                        // scrolling to x + gap - middle puts the point x + gap at mid-screen; with
                        // a 1080 px screen and a 60 px gap, x = 600 scrolls to 600 + 60 - 540 =
                        // 120.
                        int middle = GlobalState.screenWidth / 2;
                        int gap = GlobalState.screenWidth / SchedulePickView.DAY_COUNT / 2;
                        ObjectAnimator.ofInt(mHorizontalScrollView, "scrollX", x + gap - middle)
                                .setDuration(300).start();
                        showScrollToday(day);

                        // 记录选中的值
                        mCurrentDate = day;
                        // mCurrentDate is set before the query so a retry from the list error view
                        // reloads this same day.
                        queryMyLessons(GlobalState.userId, day.startTime, day.endTime);
                        mLastClickTime = System.currentTimeMillis();

                    } else {
                        // select last day.
                        if (mData != null && mData.size() > 0) {
                            // Repeating a day whose list is loaded reloads during a pull refresh
                            // at once, otherwise only once 15 s have passed; an empty or
                            // still-loading list (mData null) always reloads below.
                            if(mIsAutoRefush){
                                queryMyLessons(GlobalState.userId, day.startTime, day.endTime);
                                mLastClickTime = System.currentTimeMillis();
                            }else if (System.currentTimeMillis() - mLastClickTime >= TIME_LENGTH) {
                                queryMyLessons(GlobalState.userId, day.startTime, day.endTime);
                                mLastClickTime = System.currentTimeMillis();
                            }
                        } else {
                            queryMyLessons(GlobalState.userId, day.startTime, day.endTime);
                            mLastClickTime = System.currentTimeMillis();
                        }
                    }
                }
            }
        });

        mPickerView.setOnClickListener(mPickerView);
        mPtrLayout.disableWhenHorizontalMove(true);

        mPtrLayout.setOnRefreshListener(new OnDefaultRefreshListener() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Set before the calendar query so the lessons load it leads to bypasses the 15 s
                // limit and is the step that closes this refresh.
                mIsAutoRefush=true;
                queryCalendar(GlobalState.userId, HomeData.timestamps(mTimeZone));
            }
        });

        // Created before handleSwitchTimeZone runs below, so the adapter receives the starting
        // zone.
        mAdapter = new ScheduleAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setHasLoadMore(false);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.addOnScrollListener(mRecyclerScl);

        // Restores the zone choice saved in onPause; with nothing saved it defaults to false, the
        // GMT+8 zone.
        mWitchFlag= SharedPreferenceUtil.getBooleanValueFromSP("Schedule", "timeZone", false);
        startLoadingAnim();
        // handleSwitchTimeZone ends with mPtrLayout.autoRefresh(); onCreate sends no query of its
        // own, so the first load comes from that refresh.
        handleSwitchTimeZone(mWitchFlag);

        if (!TextUtils.isEmpty(GlobalState.userAvatar)) {
            mIvAvatar.setOvalImageUri(GlobalState.userAvatar, R.drawable.ic_avatar_default);
        }
    }

    /**
     * The today button is hidden on the first pick, when the list loading view first appears, and
     * shown on every later pick.
     */
    private void showScrollToday(final HomeData.CalendarDay day) {
        if (mFirstLoad) {
            startLoadingListAnim();
            mIvToday.setVisibility(View.INVISIBLE);
            mFirstLoad = false;
        } else {
            mIvToday.setVisibility(View.VISIBLE);
        }

        // Posted so it runs after layout, once the button has a measured width.
        mIvToday.post(new Runnable() {
            @Override
            public void run() {
                int width = mIvToday.getMeasuredWidth();
                // Today's cell shifts the button right by its own width; any other day moves it
                // back to 0.
                float tran = day.isToday == HomeData.CalendarDay.FLAG_TODAY ? width : 0;
                ObjectAnimator.ofFloat(mIvToday, "translationX", tran).setDuration(300).start();
            }
        });
    }

    /**
     * The "Guide" flag defaults to true and is written false right after the overlay is added, so
     * the overlay appears only on the first visit.
     */
    protected void addGuideLayout(int layoutid) {
        boolean isguide = SharedPreferenceUtil.getBooleanValueFromSP("Schedule", "Guide", true);
        if (isguide) {
            mGuideView = View.inflate(this, layoutid, null);
            ViewGroup viewGroup = (ViewGroup) getWindow().getDecorView();
            // Added straight to the window's decor view so it lies over the whole window, title
            // bar included.
            viewGroup.addView(mGuideView);

            mLayoutGuideRoot = mGuideView.findViewById(R.id.ll_guide_root);
            // Tapping the overlay goes to onClick, which hides it and then toggles the time zone.
            mLayoutGuideRoot.setOnClickListener(this);
            mTvGuideTime = mGuideView.findViewById(R.id.guide_time);
            mGuideClock = mGuideView.findViewById(R.id.digital_clock);

            SharedPreferenceUtil.setBooleanDataIntoSP("Schedule", "Guide", false);
        }
    }

    private void hideGuideView() {
        if (mGuideView != null) {
            mGuideView.setVisibility(View.GONE);
        }
    }

    private void queryCalendar(String userId, String time) {
        // With no network no request is sent: the spinner and page loading stop and the page-level
        // error hint is shown.
        if (!NetUtil.checkNet(getApplicationContext())) {
            mPtrLayout.onRefreshComplete();
            stopLoadingAnim();
            showDefaultErrorHint();
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // time is built by HomeData.timestamps from the current zone.
        map.put("timeStr", "" + time);
        String url = ServerUrl.serverUrl + "/Schedule/Calendar";
        postRequest(url, map, new JsonBizCallback<HomeData>() {
            @Override
            public void onSuccessBiz(Object res) {
                onCalendarResponse((BaseResp<HomeData>) res);
            }

            public void onCalendarResponse(BaseResp<HomeData> resp) {
                // Page loading stops on every reply; the refresh flag and spinner are cleared here
                // only when no day list will lead on to a lessons load.
                stopLoadingAnim();
                // With no days to pick, no lessons load follows to end the pull refresh.
                if (resp == null || resp.res == null || resp.code == 900003 || ArrayUtil.isEmpty(resp.res.calendar)) {
                    mIsAutoRefush=false;
                    mPtrLayout.onRefreshComplete();
                }

                // A null reply shows the connection error and stops; every other reply, code
                // 900003 or an empty calendar included, goes to fillData, which shows its own
                // message.
                if (resp == null) {
                    showErrorHint("No internet connection");
                    return;
                }

                fillData(resp);
            }

            @Override
            public void onErrorBiz(int httpCode, String responseCode) {
                mIsAutoRefush=false;
                mPtrLayout.onRefreshComplete();
                stopLoadingAnim();
                showErrorHint("No internet connection");
            }
        });
    }

    /**
     * Checks run in order: no payload shows resp.message; code 900003 shows trainMessage with the
     * no-teacher image; otherwise banners and days are filled.
     */
    private void fillData(BaseResp<HomeData> resp) {
        HomeData data = resp.res;

        if (data == null) {
            showErrorHint(resp.message);
        } else if (resp.code == 900003) {
            showErrorHint(data.trainMessage, R.drawable.img_web_no_teacher, false);
        } else {

            int bannerSize = data.banners == null ? 0 : data.banners.size();
            if (bannerSize > 0) {
                mBannerView.setVisibility(View.VISIBLE);
                mLayoutIndic.setVisibility(View.VISIBLE);
                mBannerView.setItems(HomeData.toBannerViews(data.banners));
                // Auto scroll starts only with two or more banners, the same bound buildIndic uses
                // for drawing dots.
                if (bannerSize > 1) {
                    mBannerView.startAutoScroll();
                }
                buildIndic(bannerSize);
            } else {
                mBannerView.setVisibility(View.GONE);
                mBannerView.stopAutoScroll();
                mLayoutIndic.setVisibility(View.GONE);
            }

            int calendarSize = data.calendar == null ? 0 : data.calendar.size();
            if (calendarSize > 0) {
                mPickerView.setSlots(data.calendar);
            } else {
                // With no days, the message goes in the list area if banners are showing,
                // otherwise over the whole page.
                if (bannerSize > 0) {
                    showListErrorHint(resp.message);
                } else {
                    showErrorHint(resp.message);
                }
            }
        }
    }

    private void queryMyLessons(String uId, long start, long end) {
        // Cleared first so that, until a reply arrives, a repeat pick of the same day counts as an
        // empty list and queries again.
        mData=null;
        if (!NetUtil.checkNet(getApplicationContext())) {
            mPtrLayout.onRefreshComplete();
            stopLoadingAnim();
            stopLoadingListAnim();
            showListErrorHint("No internet connection");
            return;
        }

        // During a pull refresh its spinner already shows progress, so the list loading view is
        // not shown.
        if(!mIsAutoRefush){
            startLoadingListAnim();
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", uId);
        map.put("startTime", start + "");
        map.put("endTime", end + "");
        String url = ServerUrl.serverUrl + "/Schedule/MyLessons";
        postRequest(url, map, new StringBizCallback() {
            @Override
            public void onSuccessBiz(Object res) {
                onLessonsResponse((String) res);
            }

            // Refresh and list loading end before parsing, so an empty body or bad JSON still
            // leaves the screen idle.
            public void onLessonsResponse(String resp) {
                mIsAutoRefush=false;
                mPtrLayout.onRefreshComplete();
                stopLoadingListAnim();
                // 回调给我的数据可能格式不对，导致解析异常。
                try {

                    // An empty body is shown as a connection error.
                    if(TextUtils.isEmpty(resp)){
                        showListErrorHint("No internet connection");
                        return;
                    }

                    JSONObject jsonObject = new JSONObject(resp);
                    ScheduleResponse res = ScheduleResponse.parse(jsonObject);
                    // A null parse result and null appointments both end in the no-class message
                    // below.
                    List<ScheduleResponse.Appoint> data = res == null ? null : res.appointments;
                    mData = data;
                    if (data != null && data.size() > 0) {
                        hideListErrorHint();
                        // The adapter keeps this same list, so mData and the rows share one
                        // object.
                        mAdapter.setItems(data);
                    } else {
                        showListErrorHint("There is no class this day. \n Have a nice day :)");
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught; its message is shown in the list error view.
                    e.printStackTrace();
                    showListErrorHint(e.getMessage());

                }
            }

            @Override
            public void onErrorBiz(int httpCode, String responseCode) {
                mIsAutoRefush=false;
                mPtrLayout.onRefreshComplete();
                stopLoadingListAnim();
                showListErrorHint("No internet connection");
            }
        });
    }

    /**
     * Lays out one dot per banner, reusing cached views: one or zero banners hide the dot row; the
     * same count as before just reselects dot 0; a larger count reuses the old dots and appends
     * new ones; a smaller count re-adds only the first indicCount. E.g. from 3 cached dots to 5,
     * dots 0 to 2 are reused, dots 3 and 4 are created with an 8 dp left margin, and dot 0 is
     * selected.
     */
    private void buildIndic(int indicCount) {
        if (indicCount > 1) {
            mLayoutIndic.setVisibility(View.VISIBLE);
        } else {
            mLayoutIndic.setVisibility(View.GONE);
            return;
        }

        if (mIndicList == null) {
            mIndicList = new ArrayList<>();
        }

        // add other indic.
        int preSize = mIndicList.size();
        // Each dot is a 5 dp square.
        int width = DensityUtil.dpToPx(5);
        int leftGap = DensityUtil.dpToPx(8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);

        if (indicCount == preSize && indicCount > 0) {
            // Same count as the last build: those dots are still attached, so only the selection
            // moves back to the first dot.
            mLastSelView.setSelected(false);
            mLastSelView = mIndicList.get(0);
            mLastSelView.setSelected(true);

        } else {
            // Every dot is detached before being re-added, as addView does not accept a view that
            // still has a parent.
            mLayoutIndic.removeAllViews();

            if (mLastSelView != null) {
                mLastSelView.setSelected(false);
            }

            if (indicCount >= preSize) {
                View view;
                for (int i = 0; i < indicCount; i++) {
                    if (i >= preSize) {
                        view = new View(this);
                        view.setBackgroundResource(R.drawable.selector_banner_indic);
                        // Each dot gets its own copy of params; every dot after the first has a
                        // left margin of 8 dp, so dots sit 8 dp apart.
                        if (i > 0) {
                            params.leftMargin = leftGap;
                            view.setSelected(false);
                        } else {
                            mLastSelView = view;
                            view.setSelected(true);
                        }
                        view.setLayoutParams(new LinearLayout.LayoutParams(params));
                        mIndicList.add(view);
                    } else {
                        view = mIndicList.get(i);
                        // A reused first dot is selected again, as a new one would be.
                        if (i == 0) {
                            mLastSelView = view;
                            view.setSelected(true);
                        }
                    }

                    mLayoutIndic.addView(view);
                }
            } else {
                // Fewer banners than cached dots: the first indicCount dots are shown and the rest
                // stay cached for later builds.
                View view;
                for (int i = 0; i < indicCount; i++) {
                    view = mIndicList.get(i);
                    if (i <= 0) {
                        mLastSelView = view;
                        view.setSelected(true);
                    } else {
                        params.leftMargin = leftGap;
                        view.setSelected(false);
                    }
                    mLayoutIndic.addView(view);
                }
            }
        }
    }

    /**
     * Handles the ButterKnife-bound views plus the guide overlay and list error view, which set
     * this activity as their click listener directly.
     */
    @Override
    @OnClick({R.id.time, R.id.iv_today, R.id.date, R.id.activity_schedule_no_class, R.id.iv_avatar})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_schedule_no_class:
                // A retry from the list error view reloads the current day; before any pick there
                // is nothing to reload.
                if (mCurrentDate != null) {
                    queryMyLessons(GlobalState.userId, mCurrentDate.startTime, mCurrentDate.endTime);
                }
                break;
            case R.id.iv_today:
                mPickerView.selectDefault();
                break;
            case R.id.ll_guide_root:
                hideGuideView();
                //如果是点击引导页视图，则切换时区
            case R.id.date:
            case R.id.time:
                handleSwitchTimeZone(!mWitchFlag);
                break;
            case R.id.iv_avatar:
                // Opens the user-center route and slides it in from the bottom while this screen
                // stays in place.
                Routers.open(this, "51talk://user_center");
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.anim_stay);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void refresh() {
        super.refresh();
        startLoadingAnim();
        queryCalendar(GlobalState.userId, HomeData.timestamps(mTimeZone));
    }

    /**
     * 处理切换时区的点击事件
     */
    private void handleSwitchTimeZone(boolean flag) {
        // true picks the device zone and false GMT+08:00; e.g. toggling from false sets "Local
        // time: " plus the device zone name and reloads in that zone.
        TimeZone timeZone = flag ? TimeZone.getDefault() : TimeZone.getTimeZone("GMT+08:00");
        String timeZoneStr = flag ? "Local time: " + TimeZoneUtils.getCurrentZoneName() : "China time: " + CHINA_TIME_ZONE;
        mTimeZone = timeZone;
        mWitchFlag=flag;
        mTvTime.setText(timeZoneStr);
        // Guide views exist only when the overlay was added on this visit, hence the null checks.
        if (mTvGuideTime != null) {
            mTvGuideTime.setText(timeZoneStr);
        }

        mPickerView.setTimeZone(timeZone);
        mTvDate.setTimeZone(timeZone);

        // Both guide views are looked up together in addGuideLayout, so the time label stands for
        // the clock as well.
        if (mTvGuideTime != null) {
            mGuideClock.setTimeZone(timeZone);
        }

        // Null when onCreate calls this before the adapter exists; rows take the zone on their
        // next bind.
        if (mAdapter != null) {
            mAdapter.setTimeZone(timeZone);
        }

        mListView.smoothScrollToPosition(0);
        // Every switch ends with a refresh, so days and lessons are loaded again for the new zone.
        mPtrLayout.autoRefresh();
    }

    @Override
    public void onItemClick(int position, String type) {
        // The banner's type string is handed to DensityUtil.openUrl as the target to open.
        DensityUtil.openUrl(this, type);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on each pause so the next onCreate restores the same zone.
        SharedPreferenceUtil.setBooleanDataIntoSP("Schedule", "timeZone", mWitchFlag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops banner auto scroll and removes the scroll listener and EventBus registration added
        // in onCreate.
        mBannerView.stopAutoScroll();
        mListView.removeOnScrollListener(mRecyclerScl);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Payload data) {
        // A Payload with code 1 opens the login guide and closes this screen; events arriving once
        // it is already finishing are ignored.
        if (data.code == 1 && !isFinishing()) {
            Routers.open(this, "51talk://login_guide");
            finish();
        }
    }

    /**
     * 开始列表的loading动画
     */
    private void startLoadingListAnim() {
        // The stub is inflated on first use and the view kept; the loading view and the list take
        // turns being visible.
        if (mViewLoadingList == null) {
            mViewLoadingList = mViewStubLoadingList.inflate();
        }
        mViewLoadingList.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    /**
     * 结束列表的loading动画
     */
    private void stopLoadingListAnim() {
        if (mViewLoadingList != null) {
            mViewLoadingList.setVisibility(View.GONE);
        }
        mListView.setVisibility(View.VISIBLE);
    }

    /**
     * 列表错误显示
     *
     * @param reason 显示错误原因
     */
    private void showListErrorHint(String reason) {
        // Inflated once, when its text view is found and this activity is set as its click
        // listener, so tapping it retries through onClick.
        if (mViewErrorList == null) {
            mViewErrorList = mViewStubErrorList.inflate();
            mTvScheduleNoClass = mViewErrorList.findViewById(R.id.tv_schedule_noclass);
            mViewErrorList.setOnClickListener(this);
        }
        mViewErrorList.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);

        // An empty reason leaves the text from the last call, or the layout's own text, in place.
        if (!TextUtils.isEmpty(reason)) {
            mTvScheduleNoClass.setText(reason);
        }
    }

    /**
     * 隐藏错误视图
     */
    private void hideListErrorHint() {
        if (mViewErrorList != null) {
            mViewErrorList.setVisibility(View.GONE);
        }
        // The list is shown again even when the error view was never inflated.
        mListView.setVisibility(View.VISIBLE);
    }
}
