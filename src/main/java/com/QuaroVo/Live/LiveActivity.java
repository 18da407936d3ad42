/*
 * Shows a full-screen WebView with a title bar and exit button laid over it. It first loads a
 * local page named in the launching intent, then loads a network page once that local page
 * finishes, but only if a connection is available. openLive packs both URLs as extras, and
 * onCreate builds the views, loads the local URL and slides the WebView in. The WebViewClient
 * sends every link tapped in the page to an external app. The exit button slides the view out
 * before finishing, and onDestroy also removes the title bar and destroys the WebView.
 */
package com.QuaroVo.Live;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

public class LiveActivity extends Activity{
	private WebView mWebView = null;
	private RelativeLayout mTitleBarLayout = null;
	private Button mExitBtn = null;
	/**
	 * Result of the last connectivity check. It is set only in requestNetData, so it stays false
	 * until the local page finishes, and links tapped before then show the no-network toast.
	 */
	private boolean mNetFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content is added, which happens later through addContentView in
        // openMoreGame.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Has to come first, because loadWebData and openMoreGame both use mWebView, which is
        // created here.
        initInterface();
        loadWebData("FILE_URL");
        openMoreGame();
	}



	/**
	 * 初始化界面
	 */

	private void initInterface() {

		// 标题框
		mTitleBarLayout = new RelativeLayout(this);

		// If the image cannot be read, the bar simply keeps no background.
		try {
			BitmapDrawable title = decodeAsset("pic/title_bar.png");
			mTitleBarLayout.setBackgroundDrawable(title);
		} catch (Exception e) {

		}

		// 标题
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		TextView textView = new TextView(this);
		textView.setText("精品推荐");
		textView.setTextSize(18);
		textView.setTextColor(Color.BLACK);
		textView.setGravity(Gravity.CENTER);
		mTitleBarLayout.addView(textView, titleParams);

		// 退出按钮
		RelativeLayout.LayoutParams exitParams = new RelativeLayout.LayoutParams(
				74, 56);
		// A fixed 74 by 56 pixel button at the right edge, matching the 56 pixel bar height set
		// below.
		exitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		exitParams.setMargins(2, 2, 2, 2);

		mExitBtn = new Button(this);		
		mExitBtn.setBackgroundDrawable(getStateDrawable("pic/exit1.png", "pic/exit2.png"));
		mExitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMoreGame();
			}
		});
		mTitleBarLayout.addView(mExitBtn, exitParams);

		mWebView = new WebView(this);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation inside the page is handed to another app. Returning true keeps
				// the WebView on its current page.
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				try {
					startActivity(it);
				} catch (ActivityNotFoundException e) {
					// No app handles this link; the page stays as it is.
				}

				// Relies on the flag from the last check rather than a fresh one.
				if (!mNetFlag) {
					showMessage();
				}

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {

				// Only a file URL triggers the network load, so the finished HTTP page does not
				// start it again and no reload loop forms.
				if (url.startsWith("file:///")) {
					requestNetData();
				}
				super.onPageFinished(view, url);
			}

		});
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		// The title bar is a child of the WebView itself and covers the top 56 pixels of the page.
		mWebView.addView(mTitleBarLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 56));
	}

	/**
	 * 根据按钮状态获取响应图片
	 * 
	 * @param pic1
	 *            : 默认状态
	 * @param pic2
	 *            : 选中或点击状态
	 */
	private StateListDrawable getStateDrawable(String pic1, String pic2) {

		StateListDrawable stateList = new StateListDrawable();

		try {
			BitmapDrawable bmp1 = decodeAsset(pic1);
			BitmapDrawable bmp2 = decodeAsset(pic2);

			// The first matching state wins, so the empty catch-all set must stay last. If either
			// image fails to decode, no states are added and the button draws nothing.
			stateList.addState(new int[] { android.R.attr.state_selected }, bmp2);
			stateList.addState(new int[] { android.R.attr.state_pressed }, bmp2);
			stateList.addState(new int[] {}, bmp1);

		} catch (Exception e) {

		}
		return stateList;
	}

	// Decodes an image from the assets and closes its stream at once.
	private BitmapDrawable decodeAsset(String path) throws IOException {
		InputStream in = getAssets().open(path);
		BitmapDrawable bmp = new BitmapDrawable(in);
		in.close();
		return bmp;
	}

	/**
	 * 打开Live Activity
	 * 
	 * @param context
	 *            : 调用者上下文
	 * @param fileUrl
	 *            : 本地展示页面
	 * @param httpUrl
	 *            : 网络展示页面
	 */
	public static void openLive(Context context, String fileUrl, String httpUrl) {
		Intent i = new Intent(context, LiveActivity.class);
        // These keys must match the names passed to loadWebData.
        i.putExtra("FILE_URL", fileUrl);
        i.putExtra("HTTP_URL", httpUrl);
        context.startActivity(i);
	}
	
	/**
	 * 加载WebView数据
	 * 
	 */
	private void loadWebData(String name) {
		Intent i = getIntent();
        String url = i.getStringExtra(name);
        mWebView.loadUrl(url);		
	}	
	
	/**
	 * 加载网络请求
	 * 
	 */
	private void requestNetData() {
		// Checked once each time a local page finishes.
		mNetFlag = isNetworkAvailable();
		if (mNetFlag) {
			loadWebData("HTTP_URL");
		}
	}
	
	/**
	 * 以weview控件展示数据
	 * 
	 */
	private void openMoreGame() {

		// Starts 1000 pixels above its place and slides down over 200 ms. setAnimation defers the
		// start until the view is first drawn.
		TranslateAnimation tAni = new TranslateAnimation(0, 0, -1000, 0);
		tAni.setDuration(200);
		mWebView.setAnimation(tAni);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		addContentView(mWebView, params);
	}

	/**
	 * 退出Live Activity
	 * 
	 */
	private void closeMoreGame() {

		// Slides 1000 pixels downward over 500 ms. The listener added after starting still gets
		// the end callback, since the animation runs on later frames.
		TranslateAnimation tAni = new TranslateAnimation(0, 0, 0, 1000);
		tAni.setDuration(500);
		mWebView.startAnimation(tAni);

		tAni.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mWebView.removeView(mTitleBarLayout);
				mWebView.destroy();
				// finish leads on to onDestroy.
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		// The back key finishes without closeMoreGame, so the WebView is also released here.
		mWebView.removeView(mTitleBarLayout);
		mWebView.destroy();
		super.onDestroy();
	}

	/**
	 * 检查网络是否可用
	 */
	private boolean isNetworkAvailable() {
		// Returns false when there is no connectivity service or no active network.
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				return true;
			}
		}
		return false;
	}
	
	private void showMessage(){
		Toast.makeText(this, "当前没有网络哦", Toast.LENGTH_SHORT).show();
	}    	
}
