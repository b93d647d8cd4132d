/*
 * Base activity that builds each page from a frame holding a title bar, a content area, an error
 * view and a loading view, and switches the content against the last two. initLayout inflates the
 * frame and adds the subclass content. When network is required and neither Wi-Fi nor any network
 * is found, the content is hidden and the error view is shown; tapping that view runs doRefresh,
 * which calls the refresh hook once a connection is back. Network flags are cached in fields, set
 * in onCreate, re-read on each resume unless disabled, and updated by getNetWork and getWifi.
 * Requests are tagged with the class, and onDestroy dismisses dialogs and then cancels by that
 * tag.
 */
package com.gardenor.teacher.common.core;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardenor.afast.activity.AfastActivity;
import com.gardenor.afast.net.OkGo;
import com.gardenor.afast.systembar.SystemBarHelper;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.teacher.R;
import com.gardenor.teacher.common.popup.DialogBuilder;
import com.gardenor.teacher.common.okgo.callback.BaseBizCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class AbsBaseActivity extends AfastActivity implements View.OnClickListener {
	public static final int FLAG_CONTENT_VISIBILITY_INVISIBLE = View.GONE; //内容界面设置为不可见
	public static final int FLAG_CONTENT_VISIBILITY_VISIBLE = View.VISIBLE; //内容界面设置为可见
	/**
	 * Sentinel for startLoadingAnim and stopLoadingAnim that leaves mUpperView's visibility
	 * untouched; it is only compared against and never applied, so it must differ from the View
	 * visibility constants.
	 */
	public static final int FLAG_CONTENT_VISIBILITY_UNCHANGED = 424105528; //不管该标志，不设置内容界面的可见性
	
	private ViewGroup mLlBase;//内容区域
	private View mView;	//装载所有的空间（title+content+link_error）

	protected LinearLayout mDefTitle;
	private View mNormalTitle;

	private View ll_left;
	private View ll_right;
	private TextView mTvLeft;

	private TextView mTvRight;
	private TextView mTvTitle;
	protected Dialog mDialog;
	protected DialogBuilder mDialogBuilder;

	private boolean mForceVertical = true; // 是否强制竖直方向

	private ViewStub mLinkErrorStub;//无网络时显示或者加载错误时显示的空间
	protected View mLlLinkError;     //真正加载的无网络布局
	private ImageView mErrorImg;	 //本地的无网络图
	private TextView mErrorText;	 //无网络显示的文字
	private TextView mTvReload;      //重新加载按钮

	/**
	 * Set by initContent to the inflated content view; the error hint, the loading animation and
	 * doRefresh all toggle it, so they need initLayout to have run first.
	 */
	protected View mUpperView;	//需要切换显示的部分（比如某些界面，不需要显示，或者失败的情况下，又要加入其他的提醒项）

	private boolean mNetworkNeeded = true;	 //是否需要网络才能显示内容
	private boolean mTitleIsShow = true;	//是否显示title部分
	protected boolean mNeedRefresh = true;	//刷新页面
	protected boolean mResumed = false;
	/**
	 * When true, onResume re-reads both network flags; see setAutoRefreshNetState.
	 */
	private boolean mRfreshNetStateWhenResume = true;
	protected boolean mNetWorkAvailable; //是否有网
	protected boolean mWifiAvailable;  //是否为wifi

	private ViewStub mLoadingAnimStub;	//加载动画
	private View mLoadingView;			//默认动画

	/**
	 * 是否需要网络才能显示内容
	 * @param needNetwork
	 */
	protected void setNeedNetwork(boolean needNetwork) {
		// Read only by initContent, so it takes effect only if set before initLayout.
		mNetworkNeeded = needNetwork;
	}

	/**
	 * 标题是否显示
	 * @param status
	 */
	protected void setTitleState(boolean status){
		// Read by initLayout(int) to decide whether to wire the default title, so set it before
		// that call; when false the title text views stay null and the initTitle and title setters
		// cannot be used.
		mTitleIsShow = status;
	}

	/**
	 * 判断网络是否连接，正常时候返回true
	 * @return true 正常连接
	 * 		   false 无网络
	 */
	public boolean getNetWork() {
		// The assignment makes each call refresh the cached mNetWorkAvailable as well as return
		// it.
		return mNetWorkAvailable = NetUtil.isNetworkAvailable(this);
	}

	/**
	 * 判断是否wifi连接，正常时候返回true
	 * @return true wifi连接下
	 * 		   false 其他网络
	 */
	public boolean getWifi() {
		return mWifiAvailable = NetUtil.isWIFIConnection(this);	
	}

	/**
	 * 每次回到该页面是否自动刷新网络状态
	 * @param autoRefresh : true 自动刷新
	 * 						false 不自动刷新
	 */
	protected void setAutoRefreshNetState(boolean autoRefresh) {
		mRfreshNetStateWhenResume = autoRefresh;
	}

	@Override
	public void setLayout() {
		// 子类重写后，进行自定义layout
	}

	@Override
	public void initData() {
		// 子类重写后，进行自定义数据更新
	}

	/**
	 * 初始化View
	 */
	protected void initView(int contentLayout) {
		// The inflated layout must contain ll_base and both stubs, which initContent,
		// prepareLinkErrorLayout and startLoadingAnim use later.
		mView = View.inflate(this, contentLayout, null);
		mLlBase = mView.findViewById(R.id.ll_base);
		mLinkErrorStub = mView.findViewById(R.id.link_error_stub);
		mLoadingAnimStub = mView.findViewById(R.id.loading_animation_stub);
	}

	/**
	 * 初始化title + content 布局，使用默认标题栏
	 * @param contentLayout
	 */
	protected View initLayout(int contentLayout) {
		initView(R.layout.activity_base);
		// Looked up before the branch so it can be hidden when the title is off; the null check
		// allows a frame without def_title.
		mDefTitle = mView.findViewById(R.id.def_title);
		if (mTitleIsShow) {
			mNormalTitle = mView.findViewById(R.id.ll_title_normal);
			ll_left = mView.findViewById(R.id.left);  //用于设置该区域的点击监听
			ll_right = mView.findViewById(R.id.right);
			mTvLeft = mView.findViewById(R.id.tv_left);
			mTvRight = mView.findViewById(R.id.tv_right);
			mTvTitle = mView.findViewById(R.id.tv_title);
			// Routes the left and right containers to onClick, which calls onTopLeftClicked and
			// onTopRightClicked.
			setListener();
		} else if (mDefTitle != null)
			mDefTitle.setVisibility(View.GONE);
		return initContent(contentLayout);
	}

	/**
	 * 初始化title + content，title自定义
	 * @param contentLayout
	 * @param diyTitleLayout
	 */
	protected View initLayout(int contentLayout, int diyTitleLayout) {
		// The custom layout replaces the whole frame, not only the title, so it must carry ll_base
		// and the stubs; mDefTitle and the title text views stay unset on this path.
		initView(diyTitleLayout);
		return initContent(contentLayout);
	}

	/**
	 * 初始化内容区域
	 * @param contentLayout
	 * @return
	 */
	private View initContent(int contentLayout) {
		View contentView = View.inflate(this, contentLayout, null);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mLlBase.addView(contentView);
		mUpperView = contentView;
		if (mNetworkNeeded) {
			// Wi-Fi is checked first; with short-circuiting, when Wi-Fi is up getNetWork is
			// skipped and mNetWorkAvailable keeps its earlier value. The error view appears only
			// when both checks fail.
			if (!getWifi() && !getNetWork()) {
				prepareLinkErrorLayout();
				contentView.setVisibility(View.GONE);
			} else
				contentView.setVisibility(View.VISIBLE);
		} else
			contentView.setVisibility(View.VISIBLE);
		// Returns the ll_base container that now holds the content, not the content view itself
		// nor the whole frame mView.
		return mLlBase;
	}

	protected void prepareLinkErrorLayout() {
		// A ViewStub can be inflated only once, so the inflated view and its children are cached
		// and later calls just make it visible again.
		if (null == mLlLinkError) {
			mLlLinkError = mLinkErrorStub.inflate();
			// Clicks anywhere on the error view reach onClick, where the link_error case runs
			// doRefresh.
			mLlLinkError.setOnClickListener(this);
			mErrorImg = mLlLinkError.findViewById(R.id.error_hint_img);
			mErrorText = mLlLinkError.findViewById(R.id.error_hint);
			mTvReload = mLlLinkError.findViewById(R.id.error_btn_reload);
		}
		mLlLinkError.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		ll_left.setOnClickListener(this);
		ll_right.setOnClickListener(this);
	}

	/**
	 * 取消网络连接，可以重写
	 */
	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialogs do not outlive the window they are
		// attached to.
		if (mDialog != null) {
			dismiss(mDialog);
			mDialog = null;
		}
		dismiss(mDialogBuilder);
		// Afterwards the requests are cancelled by getClass(), the same tag that postRequest and
		// getRequest attach.
		super.onDestroy();
		//通过 Class 进行请求取消！
		OkGo.getInstance().cancelTag(getClass());
	}

	protected void dismiss(Dialog dialog){
		if (dialog != null) {
			try {
				// Any exception from dismiss is caught and ignored, so teardown goes on whatever
				// state the dialog is in.
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 无网络或者加载错误的回调处理，可以重写
	 */
	protected void doRefresh() {
		// mNeedRefresh is false after showErrorHint(..., false), so a tap on the error view then
		// does nothing.
		if (mNeedRefresh) {
			// Here getNetWork runs first and getWifi only if it fails; with no connection nothing
			// changes and the error view stays up.
			if (getNetWork() || getWifi()) {
				if (mLlLinkError != null)
					mLlLinkError.setVisibility(View.GONE);
				mUpperView.setVisibility(View.VISIBLE);
				// refresh runs only after the content is visible again, so the subclass reloads
				// into a shown view.
				refresh();
			}
		}
	}

	/**
	 * 显示无网络布局
	 */
	protected void showDefaultErrorHint() {
		showErrorHint("No internet connection", -1);
	}

	/**
	 * 显示无网络布局
	 * @param message
	 */
	protected void showErrorHint(String message) {
		showErrorHint(message, -1);
	}

	/**
	 * 显示无网络布局
	 * @param message
	 * @param imgId
	 */
	protected void showErrorHint(String message, int imgId) {
		showErrorHint(message, imgId, true);
	}

	/**
	 * 显示无网络布局
	 * @param message
	 * @param imgId
	 * @param refresh
	 */
	protected void showErrorHint(String message, int imgId, boolean refresh) {
		// Example: showErrorHint("Load failed", -1, false) hides the content, shows the text,
		// hides the reload button and makes doRefresh ignore taps; an imgId of -1 keeps whatever
		// image the error view already has.
		mNeedRefresh = refresh;
		mUpperView.setVisibility(View.GONE);
		prepareLinkErrorLayout();
		mErrorText.setText(message);
		mTvReload.setVisibility(refresh ? View.VISIBLE : View.GONE);
		if (imgId != -1) {
			mErrorImg.setImageResource(imgId);
		}
	}

	/**
	 * 网络恢复连接等事件的处理
	 */
	protected void refresh() {

	}

	/**
	 * title左键按钮点击时触发
	 */
	protected void onTopLeftClicked() {
		// Default back behaviour: the left title button finishes the activity.
		finish();
	}

	/**
	 * title右键按钮点击时触发
	 */
	protected void onTopRightClicked() {

	}

	@Override
	public void onClick(View v) {
		// The error view is registered with this listener in prepareLinkErrorLayout and the title
		// containers in setListener; any other id is ignored.
		switch (v.getId()) {
		case R.id.link_error:
			doRefresh();
			break;
		case R.id.left:
			onTopLeftClicked();
			break;
		case R.id.right:
			onTopRightClicked();
			break;
		default:
			break;
		}
	}

	protected void initTitle(Drawable drawable, String title) {
		setTopLeftDrawable(drawable);
		setTitle(title);
	}

	protected void initTitle(String leftStr, String titleStr, String rightStr) {
		setTopLeftText(leftStr);
		setTitle(titleStr);
		setTopRightText(rightStr);
	}

	/**
	 * 初始化title，左上角用户默认的返回图片 "<",中间文字title，右边为默认隐藏
	 * @param title
	 */
	protected void initTitle(String title) {
		// Uses the back arrow drawable on the left, then calls hideTitleBottomLine, which is an
		// empty hook here for subclasses.
		initTitle(getResources().getDrawable(R.drawable.ic_back_black), title);
		hideTitleBottomLine();
	}

	protected void hideTitleBottomLine() {
	}

	protected void initTitle(Drawable leftD, String title, String rightStr) {
		setTopLeftDrawable(leftD);
		setTitle(title);
		setTopRightText(rightStr);
	}
	
	protected void initTitle(String title, Drawable rightDrawable) {
		setTitle(title);
		setTopRightDrawable(rightDrawable);
	}

	protected void initTitle(Drawable drawable, String title, Drawable right) {
		setTopLeftDrawable(drawable);
		setTitle(title);
		setTopRightDrawable(right);
	}

	protected void initTitle(String leftStr, Drawable drawable, String title, String rightStr, Drawable right) {
		setTopLeftText(leftStr);
		setTopLeftDrawable(drawable);
		setTitle(title);
		setTopRightText(rightStr);
		setTopRightDrawable(right);
	}

	/**
	 * A null string keeps the current text.
	 */
	private void setTopLeftText(String leftStr) {
		if (leftStr != null)
			mTvLeft.setText(leftStr);
	}
	protected void setTitleSize(int unit, float size){
		mTvTitle.setTextSize(unit, size);
	}
	protected void setTextSize(boolean isLeft, int unit, float size){
		TextView tv = isLeft ? mTvLeft : mTvRight;
		tv.setTextSize(unit, size);
	}
	/**
	 * The int goes to TextView.setTextColor, which takes a packed color value, not a resource id.
	 */
	protected void setTextColor(boolean isLeft, int colorId){
		TextView tv = isLeft ? mTvLeft : mTvRight;
		tv.setTextColor(colorId);
	}
	protected void setTitleTextColor(int colorId){
		mTvTitle.setTextColor(colorId);
	}

	private void setTopLeftDrawable(Drawable d) {
		// Unlike the text setters, null is applied here and clears the background.
		mTvLeft.setBackgroundDrawable(d);
	}

	private void setTitle(String title) {
		if (title != null) {
			// This fixed color is applied on every non-null title and overrides an earlier
			// setTitleTextColor, so call that after setting the title.
			mTvTitle.setTextColor(0xff1e1e1e);
			mTvTitle.setText(title);
		}

	}

	private void setTopRightText(String rightStr) {
		if (rightStr != null)
			mTvRight.setText(rightStr);
	}
	
	/**
	 * Returns the right text view; getTopRightView returns the clickable container around it.
	 */
	protected final View getTitleRightView() {
		return mTvRight;
	}
	
	protected final View getTopRightView() {
		return ll_right;
	}
	
	private void setTopRightDrawable(Drawable right) {
		mTvRight.setBackgroundDrawable(right);
	}

	/**
	 * 开启加载页面
	 * @param upperVisibity 加载成功后，显示内容界面，需要设置内容界面的Visibilty
	 */
	protected final void startLoadingAnim(int upperVisibity) {
		// Content visibility is set before the loading view appears; the no-argument overload
		// passes GONE so only the loading view shows.
		if (upperVisibity != FLAG_CONTENT_VISIBILITY_UNCHANGED)
			mUpperView.setVisibility(upperVisibity);
		// Inflated once and cached, since a ViewStub cannot be inflated twice.
		if (mLoadingView == null) {
			mLoadingView = mLoadingAnimStub.inflate();
		}
		if (mLoadingView != null)
			mLoadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 开启加载页面，该函数默认当加载成功之后，当前界面(bakupView)不可见，因此会将内容界面visibility设置为Gone，
	 * 若bakupView自己需要可见，则在bakupView的onResume中设置可见性
	 */
	protected final void startLoadingAnim() {
		this.startLoadingAnim(FLAG_CONTENT_VISIBILITY_INVISIBLE);
	}

	/**
	 * 默认加载成功后，设置当前界面（内容界面）可见，所以要在bakupView的onResume中设置内容界面可见
	 * 若不需要在onResume中设置，则调用{@code stopLoadingAnim(int upperVisibility)}
	 */
	protected final void stopLoadingAnim() {
		// Pairs with startLoadingAnim(): hides the loading view and makes the content visible
		// again.
		this.stopLoadingAnim(FLAG_CONTENT_VISIBILITY_VISIBLE);
	}

	/**
	 * 停止加载页面
	 * @param upperVisibility 停止动画后，设置内容界面可达性。设置为@FLAG_CONTENT_VISIBILITY_UNCHANGED则不设置
	 */
	protected final void stopLoadingAnim(int upperVisibility) {
		if (mLoadingView != null)
			mLoadingView.setVisibility(View.GONE);
		if (upperVisibility != FLAG_CONTENT_VISIBILITY_UNCHANGED)
			mUpperView.setVisibility(upperVisibility);
	}

	/**
	 * Empty hook called at the end of each onResume, after mResumed is set, for subclasses that
	 * start loading there.
	 */
	protected void deferStartLoadingAnim() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking; onPause makes the matching MobclickAgent.onPause call.
		MobclickAgent.onResume(this);
		if (mRfreshNetStateWhenResume) {
			getNetWork();
			getWifi();
		}
		// Set after the flags are refreshed and cleared in onPause, so it is true only while the
		// activity is resumed.
		mResumed = true;

		deferStartLoadingAnim();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mResumed = false;
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemBarHelper.setAdaptStatusBar(getWindow());
		// Fills the network flags directly, before any layout is built.
		mNetWorkAvailable = NetUtil.isNetworkAvailable(this);
		mWifiAvailable = NetUtil.isWIFIConnection(this);
		// mForceVertical starts true, so the activity is locked to portrait.
		if (mForceVertical)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	protected void showOptionDialog(String message, String button1, String button2) {
		showOptionDialog(message, button1, button2, "温馨提示");
	}

	protected void showOptionDialog(String message, String button1, String button2, String title) {
		// A dialog is built only when none exists or the last one is hidden; while one is showing
		// on a live activity the call is ignored. On a finishing activity a builder is still
		// created, but the check below keeps it from showing.
		if(isFinishing() || null == mDialogBuilder || !mDialogBuilder.isShowing()) {
			mDialogBuilder = new DialogBuilder(this, R.style.dialog_untran);
			mDialogBuilder.setTitleText(title).setMessage(message).setCancelable2(false)
					.setPositiveButton(button1)
					.setPositiveListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The subclass hook runs before the dialog is dismissed.
									onOptionDlgBtn1Clicked();
									dismiss(mDialogBuilder);
								}
							});
			// Without second button text only the positive button is added.
			if(!TextUtils.isEmpty(button2)) {
				mDialogBuilder.setNegativeButton(button2)
						.setNegativeListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										onOptionDlgBtn2Clicked();
										dismiss(mDialogBuilder);
									}
								});
			}

			if(!isFinishing() && !mDialogBuilder.isShowing())
				mDialogBuilder.show();
		}
	}
	protected void onOptionDlgBtn1Clicked(){
		dismiss(mDialogBuilder);
	}
	protected void onOptionDlgBtn2Clicked() {
		dismiss(mDialogBuilder);
	}

	protected <T> void postRequest(String url, Map<String, String> params, BaseBizCallback<T> callback) {
		// Tagged with the runtime class so that cancelTag(getClass()) in onDestroy matches it.
		OkGo.post(url).params(params).tag(getClass()).execute(callback);
	}

	protected <T> void getRequest(String url, Map<String, String> params, BaseBizCallback<T> callback) {
		OkGo.get(url).params(params).tag(getClass()).execute(callback);
	}
}
