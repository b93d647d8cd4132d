/*
 * Fragment base that inflates a root frame with two stubs, adds a content view to it, and switches
 * that content against an error view and a loading view, each inflated on first use. Network flags
 * are cached in fields, filled by init, re-read on each resume by default, and updated by
 * getNetWork and getWifi through the activity reference held between onAttach and onDetach.
 * addContentView must run before the helpers that toggle contentView, since it is where that field
 * is set. Tapping the error view runs doRefresh, which shows the content and calls refresh once a
 * connection is found. Option dialogs report their buttons with a caller-chosen id, and requests
 * are tagged with the class.
 */
package com.gardenor.teacher.common.core;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardenor.afast.fragment.AfastFragment;
import com.gardenor.afast.net.OkGo;
import com.gardenor.afast.utils.NetUtil;
import com.gardenor.teacher.R;
import com.gardenor.teacher.common.popup.DialogBuilder;
import com.gardenor.teacher.common.okgo.callback.BaseBizCallback;

import java.util.Map;

public class AbsNoTitleBaseFragment extends AfastFragment implements View.OnClickListener {
	protected boolean netAvailable;
	protected boolean netAvailableWifi;
	protected Activity activity;
	protected Dialog dialog;
	protected DialogBuilder dialogBuilder;
	/**
	 * Inflated in onCreate by initRootView; addContentView adds the content into it.
	 */
	protected ViewGroup rootView; //最外层的view
	protected static final int STATE_ONE = 1;
	protected static final int STATE_TWO = 2;
	protected static final int STATE_THREE = 3;
	protected MediaPlayer mediaPlayer = null;

	private View linkErrorView; //无连接view
	private View contentView;  //内容view

	private ViewStub linkErrorStub;
	private ViewStub loadingAnimStub;
	private View loadingView; //加载loadingview
	private boolean refreshNetStateWhenResume = true;	//当activity的onResume方法执行的时候是否重新检测网络状态
	private TextView errorText;	 //无网络显示的文字
	private ImageView errorImg;	 //本地的无网络图
	protected boolean resumed = false;
	protected boolean needRefresh = true;	//刷新页面

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds rootView here, so the layout and stubs exist from onCreate on.
		initRootView();
	}

	/**
	 * 隐藏无网络布局，显示内容界面
	 */
	protected void hideLinkError() {
		if (linkErrorView != null) {
			linkErrorView.setVisibility(View.GONE);
		}
		// Needs contentView, which only addContentView sets.
		contentView.setVisibility(View.VISIBLE);
	}

	protected boolean getNetWork() {
		// Reads through the activity field, set in onAttach and cleared in onDetach; each call
		// also updates netAvailable.
		return netAvailable = NetUtil.isNetworkAvailable(activity);
	}

	protected boolean getWifi() {
		return netAvailableWifi = NetUtil.isWIFIConnection(activity);
	}

	protected <T extends View> T findViewInRoot(int id) {
		// Returns null before initRootView; the cast is unchecked, so a wrong T fails only where
		// the result is used.
		return rootView == null ? null : (T) rootView.findViewById(id);
	}

	protected void onAfterNetCheck() {

	}

	protected boolean isLinkErrorShown() {
		// False until the error view has been inflated.
		return linkErrorView != null && linkErrorView.getVisibility() == View.VISIBLE;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (refreshNetStateWhenResume) {
			getNetWork();
			getWifi();
		}
		resumed = true;
		// Runs after the flags are refreshed, so subclasses see current values.
		onAfterNetCheck();
	}

	protected void dismissDialog(Dialog dialog) {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onDestroy() {
		if (dialog != null) {
			dismissDialog(dialog);
			dialog = null;
		}
		dismissDialog(dialogBuilder);
		// Dialogs are dismissed before the framework teardown.
		super.onDestroy();
	}

	protected View addContentView(int resId) {
		// This local shadows the field, which is assigned only at the end.
		View contentView = View.inflate(getActivity(), resId, null);
		contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		rootView.addView(contentView);
		// Wi-Fi is checked first; the error view shows, with the text from getNoNetworkHint, only
		// when both checks fail.
		if (!getWifi() && !getNetWork()) {
			showLinkError();
			errorText.setText(getNoNetworkHint());
			contentView.setVisibility(View.GONE);
		} else
			contentView.setVisibility(View.VISIBLE);
		this.contentView = contentView;
		// Returns rootView, the frame that now holds the content.
		return rootView;
	}

	/**
	 * 无网络时显示的提示文字，可以重写
	 * @return
	 */
	protected String getNoNetworkHint() {
		return "未连接到网络,点击刷新~";
	}

	/**
	 * 初始化参数
	 */
	@Override
	public void init() {
		// Reads through activity, so onAttach must have run first.
		netAvailable = NetUtil.isNetworkAvailable(activity);
		netAvailableWifi = NetUtil.isWIFIConnection(activity);
	}

	private void showLinkError() {
		if (linkErrorView == null) {
			// Cached because a ViewStub can be inflated only once; its click reaches onClick and
			// runs doRefresh.
			linkErrorView = linkErrorStub.inflate();
			linkErrorView.setOnClickListener(this);
			errorImg = linkErrorView.findViewById(R.id.error_hint_img);
			errorText = linkErrorView.findViewById(R.id.error_hint);
		}
		linkErrorView.setVisibility(View.VISIBLE);
	}

	protected void initRootView() {
		rootView = (ViewGroup) View.inflate(getActivity(), getLayoutId(), null);
		linkErrorStub = rootView.findViewById(R.id.link_error_stub);
		loadingAnimStub = rootView.findViewById(R.id.loading_animation_stub);
	}

	protected int getLayoutId() {
		return R.layout.activity_base_no_title;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activity = null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	// -------------------- NetImpl -------------------- //
	/**
	 * 无网络或者加载错误的回调处理，刷新的时时候默认显示
	 */
	protected void doRefresh() {
		if (needRefresh) {
			// getNetWork runs first and getWifi only if it fails; with no connection nothing
			// changes.
			if (getNetWork() || getWifi()) {
				if (linkErrorView != null)
					linkErrorView.setVisibility(View.GONE);

				contentView.setVisibility(View.VISIBLE);
				refresh();
			}
		}
	}

	/**
	 * 显示无网络布局
	 * @param hint
	 */
	protected void showErrorHint(String hint) {
		showErrorHint(hint, -1);
	}

	/**
	 * 显示无网络布局
	 */
	protected void showDefaultErrorHint() {
		showErrorHint("No internet connection", -1);
	}

	/**
	 * 显示无网络布局
	 * @param hint
	 * @param imgId
	 */
	protected void showErrorHint(String hint, int imgId) {
		showErrorHint(hint, imgId, true);
	}

	/**
	 * 显示无网络布局
	 * @param hint
	 * @param imgId
	 * @param needRefresh
	 */
	protected void showErrorHint(String hint, int imgId, boolean needRefresh) {
		// False makes doRefresh ignore taps on the error view; an imgId of -1 keeps the current
		// image.
		this.needRefresh = needRefresh;
		contentView.setVisibility(View.GONE);
		showLinkError();
		errorText.setText(hint);
		if (imgId != -1) {
			errorImg.setImageResource(imgId);
		}
	}

	/**
	 * 数据加载处理实现
	 */
	protected void refresh() {

	}

	/**
	 * 点击无网络布局时刷新
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.link_error:
			doRefresh();
			break;
		default:
			break;
		}

	}

	/**
	 * 开启加载页面
	 *
	 * @param upperVisibity 加载成功后，显示内容界面，需要设置内容界面的Visibilty
	 */
	protected final void startLoadingAnim(int upperVisibity) {
		if (loadingView == null) {
			// The stub is looked up again if missing; with neither stub nor rootView the call
			// returns without touching the content.
			if (loadingAnimStub == null && rootView != null) {
				loadingAnimStub = rootView.findViewById(R.id.loading_animation_stub);
			} else if (loadingAnimStub == null && rootView == null) {
				return;
			}
			loadingView = loadingAnimStub.inflate();
		}
		// Content visibility is applied only once a loading view exists.
		if (upperVisibity != AbsBaseActivity.FLAG_CONTENT_VISIBILITY_UNCHANGED)
			contentView.setVisibility(upperVisibity);
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 开启加载页面，该函数默认当加载成功之后，当前界面(bakupView)不可见，因此会将内容界面visibility设置为Gone，
	 * 若bakupView自己需要可见，则在bakupView的onResume中设置可见性
	 */
	protected final void startLoadingAnim() {
		this.startLoadingAnim(AbsBaseActivity.FLAG_CONTENT_VISIBILITY_INVISIBLE);
	}

	/**
	 * 停止加载页面
	 *
	 * @param upperVisibility 停止动画后，设置内容界面可达性。设置为@FLAG_CONTENT_VISIBILITY_UNCHANGED则不设置
	 */
	protected final void stopLoadingAnim(int upperVisibility) {
		if (loadingView != null)
			loadingView.setVisibility(View.GONE);
		if (upperVisibility != AbsBaseActivity.FLAG_CONTENT_VISIBILITY_UNCHANGED)
			contentView.setVisibility(upperVisibility);
	}

	/**
	 * 默认加载成功后，设置当前界面（内容界面）可见，所以要在bakupView的onResume中设置内容界面可见
	 * 若不需要在onResume中设置，则调用{@code stopLoadingAnim(int upperVisibility)}
	 */
	protected final void stopLoadingAnim() {
		this.stopLoadingAnim(AbsBaseActivity.FLAG_CONTENT_VISIBILITY_VISIBLE);
	}


	protected void showOptionDialog(String message, String button1, String button2, int btnId) {
		showOptionDialog(message, button1, button2, "温馨提示", btnId, null);
	}

	protected void showOptionDialog(String message, String button1, String button2) {
		// Reports the buttons with id 1 and no extra.
		showOptionDialog(message, button1, button2, "温馨提示", 1, null);
	}

	protected void showOptionDialog(String message, String button1, String button2, int btnId, final Object extra) {
		showOptionDialog(message, button1, button2, "温馨提示", btnId, extra);
	}

	protected void showOptionDialog(String message, String button1, String button2, String title, final int btnId, final Object extra) {
		// As in AbsBaseActivity, a new dialog is built only when none is showing, so a second call
		// while one is visible is dropped rather than stacked.
		if(activity != null && (null == dialogBuilder || !dialogBuilder.isShowing())){
			// Built on the attached activity; with no activity the call does nothing.
			dialogBuilder = new DialogBuilder(activity, R.style.dialog_untran);
			dialogBuilder.setTitleText(title)
					.setMessage(message)
					.setCancelable2(false)
					.setPositiveButton(button1).setPositiveListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// btnId and extra are captured by the listener and handed to
							// handleOptionBtn1.
							handleOptionBtn1(btnId, extra);
						}
					});
			if(!TextUtils.isEmpty(button2)){
				dialogBuilder.setNegativeButton(button2)
						.setNegativeListener(
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										handleOptionBtn2(btnId, extra);
									}
								});
			}
			// Shown at once, since the guard above already ensured none is showing.
			dialogBuilder.show();
		}
	}

	protected void onOptionBtn1Clicked(int btnId) {
	}

	protected void onOptionBtn2Clicked(int btnId) {
	}

	/**
	 * Dismisses first, then reports btnId; extra reaches only overrides of this method.
	 */
	protected void handleOptionBtn1(int btnId, final Object extra) {
		dismissDialog(dialogBuilder);
		onOptionBtn1Clicked(btnId);
	}

	protected void handleOptionBtn2(int btnId, final Object extra) {
		dismissDialog(dialogBuilder);
		onOptionBtn2Clicked(btnId);
	}

	protected <T> void postRequest(String url, Map<String, String> params, BaseBizCallback<T> callback) {
		// Tagged with the runtime class, as the activity's requests are.
		OkGo.post(url).params(params).tag(getClass()).execute(callback);
	}

	protected <T> void getRequest(String url, Map<String, String> params, BaseBizCallback<T> callback) {
		OkGo.get(url).params(params).tag(getClass()).execute(callback);
	}


}
