/*
 * Fragment base that uses a frame with a title bar and wires that bar's views on top of the
 * no-title base. initRootView, run by the parent from onCreate, looks up the title views, routes
 * the left and right containers through onClick and applies the stored title visibility. Clicks on
 * other ids fall through to the parent, so the error view still triggers doRefresh. The initTitle
 * overloads fill the bar through text views and backgrounds or, with resource ids, through image
 * views.
 */
package com.gardenor.teacher.common.core;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardenor.afast.net.OkGo;
import com.gardenor.teacher.R;
import com.gardenor.teacher.common.okgo.callback.BaseBizCallback;

import java.util.Map;

/**
 * 只有一个顶部条目提示的布局，其它没有改动
 */
public class AbsBaseFragment extends AbsNoTitleBaseFragment implements View.OnClickListener {
	private TextView tvTitle;
	private TextView tvRight;
	private TextView tvLeft;
	private ImageView ivLeft;
	private ImageView ivRight;
	private View leftView;
	private View rightView;
	private View defTitle;
	/**
	 * Kept so that a setTitleVisible call made before the views exist is applied in initRootView.
	 */
	private boolean titleVisible = true;

	@Override
	protected int getLayoutId() {
		// Layout with a title bar; it must still hold the stubs that the parent looks up.
		return R.layout.activity_base;
	}

	@Override
	protected void initRootView() {
		// The parent inflates getLayoutId() into rootView first; every lookup below depends on it.
		super.initRootView();
		defTitle = rootView.findViewById(R.id.def_title);
		leftView = rootView.findViewById(R.id.left);
		rightView = rootView.findViewById(R.id.right);
		tvLeft = rootView.findViewById(R.id.tv_left);
		ivLeft = rootView.findViewById(R.id.iv_left);
		ivRight = rootView.findViewById(R.id.iv_right);
		tvRight = rootView.findViewById(R.id.tv_right);
		tvTitle = rootView.findViewById(R.id.tv_title);

		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);
		setTitleVisible(titleVisible);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		activity = null;
	}

	public TextView getTvLeft() {
		return tvLeft;
	}

	public TextView getTvRight() {
		return tvRight;
	}

	// -------------------- title impl --------------------
	/**
	 * title左键按钮点击时触发
	 */
	protected void onLeftClicked() {

	}

	/**
	 * title右键按钮点击时触发
	 */
	protected void onRightClicked() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left:
				onLeftClicked();
				break;
			case R.id.right:
				onRightClicked();
				break;
			default:
				// Hands the error view click to the parent, which runs doRefresh.
				super.onClick(v);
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

	/**
	 * 左右图标
	 * @param leftId
	 * @param title
	 * @param rightId 0表示不显示
	 */
	protected void initTitle(@DrawableRes int leftId, String title, @DrawableRes int rightId) {
		// Switches both sides from text to icons: the text views are hidden and the image views
		// shown.
		if (tvLeft != null) {
			tvLeft.setVisibility(View.GONE);
		}
		if (ivLeft != null) {
			ivLeft.setVisibility(View.VISIBLE);
			ivLeft.setImageResource(leftId);
		}
		// Unlike setTitle, the text is set directly: the color is left as is and a null title
		// shows as empty.
		tvTitle.setText(title);
		if (this.tvRight != null) {
			this.tvRight.setVisibility(View.GONE);
		}
		if (ivRight != null) {
			ivRight.setVisibility(View.VISIBLE);
			ivRight.setImageResource(rightId);
		}
		// 0 means no right icon, so ivRight is hidden again.
		if (rightId == 0) {
			ivRight.setVisibility(View.GONE);
		}

		// Also recolors the title bar background, which the other overloads leave alone.
		defTitle.setBackgroundResource(R.color.skin_main_color);
	}

	protected void initTitle(String leftStr, Drawable drawable, String title, String rightStr, Drawable right) {
		setTopLeftText(leftStr);
		setTopLeftDrawable(drawable);
		setTitle(title);
		setTopRightText(rightStr);
		setTopRightDrawable(right);
	}

	protected void setTitleVisible(boolean visible) {
		this.titleVisible = visible;
		// Before initRootView defTitle is null, so only the field is updated and applied later.
		if (defTitle != null) {
			defTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	private void setTopLeftText(String leftStr) {
		if (leftStr != null)
			tvLeft.setText(leftStr);
	}

	private void setTopLeftDrawable(Drawable d) {
		// instanceof is false for null, so a null drawable keeps the current background.
		if (d instanceof Drawable)
			tvLeft.setBackgroundDrawable(d);
	}

	protected void setTitle(String title) {
		if (title != null) {
			tvTitle.setTextColor(0xff1e1e1e);
			tvTitle.setText(title);
		}
	}

	private void setTopRightText(String rightStr) {
		if (rightStr != null)
			this.tvRight.setText(rightStr);
	}

	private void setTopRightDrawable(Drawable right) {
		// As on the left, a null drawable keeps the current background.
		if (right instanceof Drawable)
			tvRight.setBackgroundDrawable(right);
	}

	public View getDefTitle() {
		return defTitle;
	}

	@Override
	protected <T> void postRequest(String url, Map<String, String> params, BaseBizCallback<T> callback) {
		OkGo.post(url).params(params).tag(getClass()).execute(callback);
	}

	@Override
	protected <T> void getRequest(String url, Map<String, String> params, BaseBizCallback<T> callback) {
		OkGo.get(url).params(params).tag(getClass()).execute(callback);
	}
}
