/*
 * Shows a web page in an in-app WebView with a shortened header title, a back button and a close
 * button. initData reads the URL, title and optional POST form data from the intent, with a Params
 * object overriding the single extras. It falls back to a default address when the URL is empty,
 * configures the WebView and loads the page. An inner WebViewClient hands .apk links to the system
 * and app-scheme links to the router. The page's own title fills the header whenever mTitle is
 * empty, which it is after every followed link. The WebView is paused, resumed and destroyed with
 * the activity, and both the back key and the back button step through its history before
 * finishing.
 */
package com.gardenor.teacher.biz.web;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.gardenor.afast.utils.StringUtil;
import com.gardenor.afast.utils.UriComponent;
import com.gardenor.teacher.R;
import com.gardenor.teacher.common.core.AbsBaseActivity;

import java.io.Serializable;

/*
 * 操作说明：

 1、跳转到该Activity时，需要传递两个可选参数：网址（key_content_url）、标题文本（key_title）。
 */
@SuppressWarnings("deprecation")
@Router("webview")
public class WebViewActivity extends AbsBaseActivity {
  /**
   * Replaced by each followed ordinary link, so it tracks the current address.
   */
  private String mContentUrl = "";//内容网址
  /**
   * Null or empty means the header follows the page's own title; see onReceivedTitle and
   * onPageFinished.
   */
  private String mTitle = "";//标题文本

  public static final String KEY_TITLE = "key_title";
  public static final String KEY_CONTENT = "key_content_url";
  public static final String KEY_PARAMS = "key_params";

  /**
   * Passed under KEY_PARAMS. When present, its url, title and formData replace the single extras,
   * even if its fields are empty.
   */
  public static class Params implements Serializable {
    private static final long serialVersionUID = 958740931456798862L;
    public String title = "";
    public String url = "";
    public byte[] formData = null;
  }

  public WebView mWebView;

  protected TextView mTvTitle;
  private TextView mTvBack;//返回上一页
  private TextView mTvClose;//关闭
  /**
   * When non-null, loadUrl sends the URL as a POST with these bytes as the body instead of a GET.
   */
  protected byte[] mFormData;

  @Override public void setLayout() {
    super.setLayout();
    setTitleState(false);
    setContentView(initLayout(R.layout.activity_webview));
  }

  @Override protected void findViews() {
    //设置标题
    mTvTitle = findViewById(R.id.title);
    //设置webview
    mWebView = findViewById(R.id.web_ac_guide);
    //设置工具栏返回
    mTvBack = findViewById(R.id.tv_acguide_back);
    //设置关闭
    mTvClose = findViewById(R.id.tv_close_wv);
  }

  @Override public void initData() {
    super.initData();

    Intent intent = getIntent();
    if(intent != null) {
      mContentUrl = intent.getStringExtra(KEY_CONTENT);
      mTitle = intent.getStringExtra(KEY_TITLE);

      // Read after the single extras, so Params wins when both are supplied.
      Params params = (Params)intent.getSerializableExtra(KEY_PARAMS);
      if(params != null) {
        mContentUrl = params.url;
        mTitle = params.title;
        mFormData = params.formData;
      }
    }
    // Covers both a missing extra and a Params object with an empty url.
    if(StringUtil.isEmpty(mContentUrl)) {
      mContentUrl = "http://www.guide-site.example/m/guide_mobileAC.php";
    }

    mTvTitle.setText(reSetTitle(mTitle));

    WebSettings set = mWebView.getSettings();
    set.setJavaScriptEnabled(true);// 支持js
    set.setLoadsImagesAutomatically(true);// 加载图片
    set.setUseWideViewPort(true);
    set.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
    set.setSaveFormData(true);
    set.setSavePassword(true);
    set.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
    set.setSupportZoom(true);
    CookieManager.getInstance().setAcceptCookie(true);//支持COOKIE
    set.setSupportMultipleWindows(false);//不支持多窗口
    mWebView.setLongClickable(true);//长按弹出菜单（复制网址）
    mWebView.setScrollbarFadingEnabled(true);//滚动条自动隐藏
    mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    mWebView.setDrawingCacheEnabled(true);//开启绘图缓存
    set.setAppCacheEnabled(true);
    set.setDatabaseEnabled(true);
    set.setDomStorageEnabled(true);
    loadUrl(mContentUrl);
    mWebView.setWebViewClient(new PageWebViewClient());
    mWebView.setWebChromeClient(new TitleChromeClient());

    mTvBack.setOnClickListener(this);
    mTvClose.setOnClickListener(this);
  }

  protected void loadUrl(String url) {
    // Form data stays set for the activity's lifetime, so any later call to this method also posts
    // it.
    if(mFormData == null) {
      mWebView.loadUrl(url);
    } else {
      mWebView.postUrl(url, mFormData);
    }
  }

  /**
   * 重置标题
   */
  private String reSetTitle(String title) {
    if(title == null) {
      title = "";
    }
    int length = title.length();
    // Example: a 12-character title becomes its first 10 characters plus "...". A title of exactly
    // 10 characters is also cut, giving the same 10 characters followed by "...".
    if(length >= 10) {
      title = title.substring(0, 10) + "...";
    }

    return title;
  }

  @Override public void onResume() {
    super.onResume();
    mWebView.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
    mWebView.onPause();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Clears the current page before the WebView is released.
    mWebView.loadUrl("about:blank");
    mWebView.destroy();
  }

  protected boolean onProcessNextUrl(WebView view, String url) {
    boolean mNextUrlRet = false;
    // Clearing the title lets the next page's title replace the header.
    mTitle = "";
    // An .apk link, with or without a query string (for example x.apk?v=2), is handed to a system
    // viewer, and returning true keeps the WebView from loading it.
    if(url.endsWith(".apk") || url.contains(".apk?")) {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
      mNextUrlRet = true;
    } else {
      UriComponent target = new UriComponent(url);
      // Ordinary links are recorded as the current URL and left for the WebView to load by
      // returning false. App-scheme links open a screen through the router instead.
      if(!target.isAppScheme()) {
        mContentUrl = url;
      } else {
        Routers.open(this, url);
        mNextUrlRet = true;
      }
    }
    return mNextUrlRet;
  }

  /**
   * Empty hook called from the client's error callback; subclasses may override it.
   */
  protected void onReceivedError() {

  }

  private class PageWebViewClient extends WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      return onProcessNextUrl(view, url);
    }

    public void onPageFinished(WebView view, String url) {
      // Same check as onReceivedTitle. Setting mTitle to null afterwards keeps it empty, so every
      // later page also updates the header.
      if(mTitle == null || mTitle.length() == 0) {
        mTitle = view.getTitle();
        mTvTitle.setText(reSetTitle(view.getTitle()));
        mTitle = null;
      }
    }

    @Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      WebViewActivity.this.onReceivedError();
    }
  }

  private class TitleChromeClient extends WebChromeClient {
    @Override public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);

      if(mTitle == null || mTitle.length() == 0) {
        mTitle = view.getTitle();
        mTvTitle.setText(reSetTitle(view.getTitle()));
        mTitle = null;
      }
    }
  }

  @Override protected void onTopLeftClicked() {
    if(mWebView.canGoBack()) {
      mWebView.goBack(); // goBack()表示返回WebView的上一页面
      // The close button becomes visible after the first step back; nothing here hides it again.
      mTvClose.setVisibility(View.VISIBLE);
    } else {
      finish();
    }
  }

  /**
   * 响应主界面按钮事件
   */
  @Override public void onClick(View v) {
    super.onClick(v);

    switch(v.getId()) {
      case R.id.tv_close_wv:
        finish();
        break;

      case R.id.tv_acguide_back:
        onTopLeftClicked();//返回按钮，点击当前界面
        break;

      default:
        break;
    }
  }

  //设置返回键监听 goBack()
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key mirrors the top-left button: it steps back in history when possible and
    // otherwise finishes. Either way the key is consumed, so the default back handling never runs.
    if((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
      mWebView.goBack(); // goBack()表示返回WebView的上一页面
      mTvClose.setVisibility(View.VISIBLE);
      return true;
    } else if(keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

}
