/*
 * Builds a full-screen browser screen: a white title bar with a tab-bar image, a pull-to-refresh
 * web view below it, a one-pixel divider, and a pair of back and forward buttons near the bottom
 * right. All sizes come from the screen metrics that calcScreen stores, so it must run before
 * createView. The web client reads links containing "hybridprotocal" without loading them, setting
 * the login and purchase flags in Constants and reporting register, login and payment events to
 * the advertise manager. The views are built inside rootLayout, which getFrameBound hands to the
 * caller rather than adding it to this layout.
 */
package com.mk.outlets.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.ixnovio.platform.advertise.Kick9AdvertiseManager;
import com.mk.outlets.R;
import com.mk.outlets.controller.SetCookieController;
import com.mk.outlets.helper.Constants;
import com.mk.outlets.helper.KOLog;
import com.mk.outlets.helper.NetWorkHelper;

import java.util.HashMap;

@SuppressLint("JavascriptInterface")
public class WebViewLayout extends RelativeLayout {
	private static final String TAG = "WebViewLayout";
	private Activity context;
	/**
	 * Screen size in pixels, filled by calcScreen.
	 */
	private int height_;
	private int width_;
	/**
	 * Width ratio to a 640-pixel design width; every button size and margin is scaled by it.
	 */
	private float scale_w;
	private float scale_h;
	/**
	 * Start page; null, empty or the literal text "null" loads the shop home page instead.
	 */
	private String url = "";
	private WebView webView;
	private PullToRefreshWebView mPullRefreshWebView;
	private ProgressBar progressBar;
	private Handler handler;
	private RelativeLayout rootLayout;
	private RelativeLayout barLayout;
	/**
	 * Page shown in place of one that failed to load.
	 */
	private String errorHtml = "<html><body><h1> </h1></body></html>";
	private RelativeLayout layout_before;
	private RelativeLayout layout_next;
	/**
	 * A 3-second countdown with 1-second ticks that hides the navigation buttons when it ends;
	 * touch events stop and restart this single instance.
	 */
	private TimeCount timeCount = new TimeCount(3000, 1000);
	private AlphaAnimation fadeOut;
	/**
	 * Static, so it is shared by every instance; this class only ever sets it to true, so it stops
	 * a second network dialog from appearing.
	 */
	public static boolean isDialogShow = false;

	/**
	 * calcScreen must come first, because createView reads width_, height_ and scale_w.
	 */
	public WebViewLayout(Activity context, Handler handler, String url) {
		super(context);
		this.context = context;
		this.handler = handler;
		this.url = url;
		calcScreen();
		createView();
	}

	@SuppressLint("NewApi")
	@TargetApi(7)
	private void createView() {
		// The bar is 3/25 of the screen width in integer math, e.g. width 720 gives 2160/25 = 86,
		// and on a 1280 height the web view gets 1194.
		int tabbarheight = width_ * 3 / 25;
		int webviewheight = height_ - tabbarheight;
		int linewidth = 1;
		// 按钮宽度
		int btnwidth = (int) (70.0f * scale_w);
		// 按钮高度
		int btnheight = (int) (70.0f * scale_w);
		// 背景宽度
		int layoutbtnwidth = (int) (90.0f * scale_w);
		// 背景高度
		int layoutbtnheight = (int) (90.0f * scale_w);
		// 空白处高度
		int layemptyheight = (int) (40.0f * scale_w);

		// One 600 ms fade from opaque to clear, shared by both button panels.
		fadeOut = new AlphaAnimation(1f, 0);
		fadeOut.setDuration(600);

		rootLayout = new RelativeLayout(context);
		rootLayout.setBackgroundResource(R.color.webview_background);
		rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		// init barLayout
		barLayout = new RelativeLayout(context);
		barLayout.setBackgroundColor(Color.WHITE);
		LayoutParams barParams = new LayoutParams(width_, tabbarheight);
		barLayout.setLayoutParams(barParams);
		// The id lets the web view be placed BELOW the bar.
		barLayout.setId(11);
		rootLayout.addView(barLayout);

		// init tabbar
		ImageView iv_bar = new ImageView(context);
		LayoutParams titleParams = new LayoutParams(width_, tabbarheight);
		iv_bar.setLayoutParams(titleParams);
		iv_bar.setBackgroundResource(R.drawable.tabbar);
		barLayout.addView(iv_bar);

		// init webView
		mPullRefreshWebView = new PullToRefreshWebView(context);
		mPullRefreshWebView.setPullToRefreshOverScrollEnabled(true);
		webView = mPullRefreshWebView.getRefreshableView();

		LayoutParams webParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, webviewheight);
		webParams.addRule(RelativeLayout.BELOW, 11);

		mPullRefreshWebView.setLayoutParams(webParams);
		rootLayout.addView(mPullRefreshWebView);

		// init line
		RelativeLayout divider = new RelativeLayout(context);
		divider.setBackgroundColor(Color.BLACK);
		LayoutParams dividerParam = new LayoutParams(
				LayoutParams.MATCH_PARENT, linewidth);
		// The top margin puts the divider at the bar's bottom edge, over the top of the web view.
		dividerParam.topMargin = tabbarheight;
		divider.setLayoutParams(dividerParam);
		rootLayout.addView(divider);

		// 设置cookie
		SetCookieController.synCookies(context,
				"http://www.outlets-shop.example/", "hybridprotocal");

		// 获得设置属性
		WebSettings settings = webView.getSettings();
		// Wide viewport with overview mode makes pages fit the screen width.
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				// Returning true keeps the WebView from loading any "hybridprotocal" link; such
				// links are only read here.
				boolean result = true;
				KOLog.d(TAG, "url:" + url);
				if (url.contains("hybridprotocal")) {
					// 登录开始
					if (url.contains("hybridprotocal://login?op=start")) {
						Constants.readyLogin = true;
					}

					// 登出开始
					if (url.contains("hybridprotocal://logout")) {
						Constants.readyLogin = false;
					}

					// 即将购买商品
					if (url.contains("hybridprotocal://confirm_order")) {
						Constants.readyPurchase = true;
					}

					// 注册成功
					if (url.contains("register?uid")) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						int queryStart = url.indexOf("?");
						String query = url.substring(queryStart + 1);
						Log.e("OUTLETS_REGISTER", query);
						map.put("userid",
								query.substring(query.indexOf("=") + 1));
						Kick9AdvertiseManager.getInstance().onRegister(map);
					} else if (url.contains("hybridprotocal://login?uid=")) {
						// A login is reported only after a start link set the flag, and the flag
						// is cleared afterwards, so a repeated login link is ignored until the
						// next start.
						if (Constants.readyLogin) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							int queryStart = url.indexOf("?");
							String query = url.substring(queryStart+1);
							Log.e("OUTLETS_LOGIN", query);
							map.put("userid", query.substring(query.indexOf("=")+1));
							Kick9AdvertiseManager.getInstance().onLogin(map);
							// 登录流程为false
							Constants.readyLogin = false;
						}
					// 购买成功，确保走的是正常流程
					} else if (url.contains("purchase") && Constants.readyPurchase) {
						int queryStart = url.indexOf("?");
						String query = url.substring(queryStart+1);
						// The query is split into key=value pairs; the type pair gives the
						// currency.
						String[] receiveStrings = query.split("&");
						int total_price = 0;
						String currency = "";
						for (int i = 0; i < receiveStrings.length; i++) {
							if (receiveStrings[i].contains("type")) {
								currency = receiveStrings[i].substring(receiveStrings[i].indexOf("=")+1);
							}
							if (receiveStrings[i].contains("price")) {
								// Price is sent in hundredths: "price=12.5" becomes 1250, and the
								// cast truncates. A missing, empty or non-numeric price sends 0 and
								// a missing type sends "". If several keys match, the last one wins.
								try {
									float temp = Float.parseFloat(receiveStrings[i].substring(receiveStrings[i].indexOf("=")+1));
									temp = temp * 100;
									total_price = (int) temp;
								} catch (NumberFormatException e) {
									total_price = 0;
								}
							}
						}

						// The amount is an int in hundredths.
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("currency", currency);
						map.put("amount", total_price);
						Kick9AdvertiseManager.getInstance().onPay(map);
						// 购买流程为false
						Constants.readyPurchase = false;
					}
				} else {
					// Every other link gets the default WebViewClient handling.
					result = super.shouldOverrideUrlLoading(view, url);
				}
				return result;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The failed page is replaced first; the dialog then appears only when there is no
				// network and none has been shown yet.
				view.loadData(errorHtml, "text/html", "UTF-8");
				// 如果处于失败状态，则弹出提示框
				if (!NetWorkHelper.isNetworkConnected(WebViewLayout.this.context) && !isDialogShow) {
					isDialogShow = true;
					AlertDialog.showNetWorkError(WebViewLayout.this.context,
							false);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The same offline check runs after each page finishes.
				if (!NetWorkHelper.isNetworkConnected(WebViewLayout.this.context) && !isDialogShow) {
					isDialogShow = true;
					AlertDialog.showNetWorkError(WebViewLayout.this.context,
							false);
				}
			}
		});

		webView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A drag stops the countdown and shows both buttons; any other action restarts the
				// 3-second countdown, so the buttons hide about 3 seconds after a non-drag touch.
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					timeCount.cancel();
					layout_before.setVisibility(View.VISIBLE);
					layout_next.setVisibility(View.VISIBLE);
					break;
				default:
					timeCount.start();
					break;
				}
				// Returning false lets the WebView still handle the touch, so scrolling works.
				return false;
			}
		});

		KOLog.d(TAG, "ready to loadUrl:" + url);
		// load the webview
		if ("null".equals(url) || null == url || url.isEmpty()) {
			webView.loadUrl("http://www.outlets-shop.example/");
		} else {
			webView.loadUrl(url);
		}

		RelativeLayout layout_btn = new RelativeLayout(context);

		RelativeLayout.LayoutParams parentBtnParams = new LayoutParams(
				width_, layoutbtnheight);
		// The button row sits at the bottom, lifted by the scaled gap.
		parentBtnParams.addRule(ALIGN_PARENT_BOTTOM);
		parentBtnParams.bottomMargin = layemptyheight;
		layout_btn.setLayoutParams(parentBtnParams);

		// next button
		layout_next = new RelativeLayout(context);
		layout_next.setBackgroundResource(R.anim.bg_btn);
		layout_next.setAlpha(0.8f);
		// The id lets layout_before be placed LEFT_OF this panel.
		layout_next.setId(2300);

		RelativeLayout.LayoutParams layout_nextParams = new LayoutParams(
				layoutbtnwidth, layoutbtnheight);
		layout_nextParams.addRule(ALIGN_PARENT_RIGHT);
		layout_nextParams.addRule(CENTER_VERTICAL);
		layout_nextParams.rightMargin = (int) (20.0f * scale_w);
		layout_next.setLayoutParams(layout_nextParams);

		RelativeLayout btn_next = new RelativeLayout(context);
		LayoutParams btnnextParams = new LayoutParams(btnwidth, btnheight);
		btnnextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		btn_next.setBackgroundResource(R.drawable.n);
		btn_next.setLayoutParams(btnnextParams);

		layout_next.addView(btn_next);

		layout_before = new RelativeLayout(context);
		layout_before.setBackgroundResource(R.anim.bg_btn);
		layout_before.setAlpha(0.8f);

		LayoutParams layout_beforeParams = new LayoutParams(layoutbtnwidth,
				layoutbtnheight);
		layout_beforeParams.rightMargin = (int) (20.0f * scale_w);
		layout_beforeParams.addRule(RelativeLayout.LEFT_OF, layout_next.getId());
		layout_before.setLayoutParams(layout_beforeParams);

		RelativeLayout btn_before = new RelativeLayout(context);
		LayoutParams btn_beforeParams = new LayoutParams(btnwidth, btnheight);
		btn_beforeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		btn_before.setBackgroundResource(R.drawable.p);
		btn_before.setLayoutParams(btn_beforeParams);

		layout_before.addView(btn_before);

		layout_btn.addView(layout_before);
		layout_btn.addView(layout_next);

		rootLayout.addView(layout_btn);

		// Clicks go to the inner button, not the panel; the browser moves forward only if it has
		// forward history.
		btn_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoForward()) {
					webView.goForward();
				}
			}
		});

		btn_before.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going back only happens when there is back history.
				if (webView.canGoBack()) {
					webView.goBack();
				}
			}
		});

		// Starting the countdown here hides the buttons 3 seconds after creation unless the user
		// drags first.
		timeCount.start();
	}

	/**
	 * Returns the built view tree; the caller must attach it for anything to show.
	 */
	public RelativeLayout getFrameBound() {
		return rootLayout;
	}

	/**
	 * 定义一个倒计时的内部类
	 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// The panels are set invisible after the fade starts so they stay hidden once it ends;
			// a drag shows them again.
			layout_before.startAnimation(fadeOut);
			layout_next.startAnimation(fadeOut);
			layout_before.setVisibility(View.INVISIBLE);
			layout_next.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示

		}
	}

	/**
	 * getContext is the Activity passed to the constructor. The ratios use a 640 by 1136 design,
	 * e.g. a 1080-pixel width gives scale_w 1.6875.
	 */
	public void calcScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		width_ = dm.widthPixels;
		height_ = dm.heightPixels;

		scale_w = width_ / 640.0f;
		scale_h = height_ / 1136.0f;
	}
	
	/**
	 * Returns the inner WebView so the caller can work with it directly, for example its history.
	 */
	public WebView onBack() {
		return this.webView;
	}
}
