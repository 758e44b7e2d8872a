/*
 * Common base for the app's screens that fixes the order of setup and passes lifecycle events to
 * the application object and to Umeng analytics. setContentView is the entry point a subclass must
 * call: it fills baseContext and baseApplication, inflates the layout, finds the shared title bar
 * and voice view, then runs initView and initData in that order. Clicks on views that use this
 * activity as listener go to widgetClick. It also opens a Umeng share panel built from JSON kept
 * in a view's tag, and adds loading and error overlays to the window's content FrameLayout and
 * removes them again.
 */
package com.obvefen.fenlatec.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvefen.fenlatec.BaseApplication;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.constants.ApiHosts;
import com.obvefen.fenlatec.constants.AppConstants;
import com.obvefen.fenlatec.utils.CommonUtils;
import com.obvefen.fenlatec.view.CommonTitleBar;
import com.obvefen.fenlatec.view.IndexSpeakDialogView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMSocialService;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.net.URLEncoder;

import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener{
	
	/**
	 * Set in setContentView so inner classes and subclasses can refer to this activity; cleared in
	 * onDestroy.
	 */
	protected BaseActivity baseContext;
	
	protected BaseApplication baseApplication;
	
	/**
	 * Null when the layout has no view with id view_titleber; every use in this class checks for
	 * null first.
	 */
	protected CommonTitleBar baseTitleBar;
	
	protected IndexSpeakDialogView mLoadingView;
	
    UMSocialService mController;
    
    protected UMShareAPI mShareAPI;
    
	/**
	 * Shows a toast naming the platform for each share outcome; a WEIXIN_FAVORITE result is worded
	 * as a favourite rather than a share.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
        @Override
		public void onResult(SHARE_MEDIA platform) {
        	if(platform.name().equals("WEIXIN_FAVORITE")){
        		Toast.makeText(BaseActivity.this,platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
        	}else{
        		Toast.makeText(BaseActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        	}
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(BaseActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(BaseActivity.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initBundleData runs before super.onCreate and before any layout exists, so it may read
		// the bundle and fields but not views.
		initBundleData(savedInstanceState);
		super.onCreate(savedInstanceState);
		mShareAPI = UMShareAPI.get(this);
	}
	
	/**
	 * 初始化传递过来的数据
	 */
	protected abstract void initBundleData(Bundle savedInstanceState);
	
	/**
	 * 初始化UI
	 */
	protected abstract void initView();
	
	/**
	 * 初始化数据
	 */
	protected abstract void initData();
	
    @Override    
	public void setContentView(int layoutResID) {
    	// baseApplication is set only here, so onStart, onResume and the other lifecycle hooks
    	// rely on a subclass calling setContentView in onCreate.
    	if(baseContext == null) {
    		baseContext = this;
    	}
    	if(baseApplication == null) {
    		baseApplication = (BaseApplication) getApplication();
    	}
		baseApplication.onActivityCreated(this, null);
		// Sets the layout on the window directly, so the title bar and voice view can only be
		// found after this line.
		getWindow().setContentView(layoutResID);
		//设置baseTitleBar
		baseTitleBar = (CommonTitleBar) findViewById(R.id.view_titleber);
		//设置加载数据View
		mLoadingView = (IndexSpeakDialogView) findViewById(R.id.loading_view);
		// initView runs before initData so that data setup can use the views it found.
		initView();
		initData();
	}
    
	public void hideBackButton() {
		if(baseTitleBar != null) {
			baseTitleBar.hideTitleClose();
		}
	}
	
	/**
     * 设置多个View的可见性
     * @param visible 可见性, 如View.VISIBLE
     * @param views 要设置的View
     */
    public void hideOrShowView(int visible,View... views){
    	// Null entries are skipped, so callers can pass views that may be absent, such as the
    	// title bar.
    	for(View v:views){
    		if(null!=v){
    			v.setVisibility(visible);
    		}
    	}
    }
    
    protected void showSoundRecordView() {
    	if(mLoadingView != null) {
    		mLoadingView.setVisibility(View.VISIBLE);
    	}
    }
    
    protected void hideSoundRecordView() {
    	if(mLoadingView != null) {
    		// Hiding the voice view also ends its loading state and brings the title bar back into
    		// view.
    		mLoadingView.setVisibility(View.GONE);
    		mLoadingView.finishLoad();
    		hideOrShowView(View.VISIBLE, baseTitleBar);
    	}
    }
	
	protected void setBackClick() {
		if(baseTitleBar != null) {
			// Switches the title bar to close-only mode: the voice switch and menu are hidden, and
			// both the close and back buttons finish the activity.
			baseTitleBar.hideVoiceSwitchView();
			baseTitleBar.hideTitleMenu();
			baseTitleBar.showTitleClose();
			baseTitleBar.setTitleCloseListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			baseTitleBar.setTitleBackListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
	
    @Override    
    protected void onResume() {
    	// The application is told before the framework call here and in onPause; analytics uses
    	// the class's simple name as the page name, so onPageStart and onPageEnd pair up per
    	// screen.
    	baseApplication.onActivityResumed(this);
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
		MobclickAgent.onResume(this);
    }
     
     
    @Override    
    protected void onPause() {
    	baseApplication.onActivityPaused(this);
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
		// Any text-to-speech playback stops whenever a screen leaves the foreground.
		baseApplication.ttsVoiceStop();
    }
     
    
    @Override    
    protected void onStart() {
    	baseApplication.onActivityStarted(this);
		super.onStart();
    }
     
     
    @Override    
    protected void onStop() {
        baseApplication.onActivityStopped(this);
		super.onStop();
		
    }
     
     
    @Override
	protected void onSaveInstanceState(Bundle outState) {
        baseApplication.onActivitySaveInstanceState(this, outState);
		super.onSaveInstanceState(outState);
	}
	
	/**
     * UI组件添加点击事件
     */
    protected abstract void widgetClick(View v);
    
    @Override
    public void onClick(View v) {
    	widgetClick(v);
    }
    
    @Override    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
   
    }
    
    public void shareHandler(View v) {
    	
    	// Any failure, such as a missing tag, a tag that is not a JSONObject, or an encoding
    	// error, is caught and only printed, and then no panel opens.
    	try {
    		// View的tag中保存分享数据的JSON
    		JSONObject json = (JSONObject) v.getTag();

        	// A missing key yields no text here, so TextUtils.isEmpty sends each field to its
        	// default below.
        	String imageUrl = json.optString("imageUrl");
    		String shareUrl = json.optString("shareUrl");
    		String title = json.optString("title");
    		String content = json.optString("content");
    		
    		String parseData = json.optString("parseData");
    		//处理空值
    		if(TextUtils.isEmpty(imageUrl)) {
    			imageUrl = ApiHosts.HOST_URL_SHARE + "resources/images/icon.png";
    		}
    		
    		if(TextUtils.isEmpty(shareUrl)) {
    			shareUrl = "http://www.share-home.example";
    		}
    		
    		if(!TextUtils.isEmpty(parseData)) {
    			// parseData is URL-encoded with the app's UTF-8 constant and appended as a query
    			// parameter to the target URL.
    			shareUrl += "&parseData=" + URLEncoder.encode(parseData, AppConstants.UTF8);
    		}
    		
    		if(TextUtils.isEmpty(title)) {
    			title = "来自一找答案引擎";
    		}
    		if(TextUtils.isEmpty(content)) {
    			content = "朋友向您推荐“一找APP”";
    		}
    		
    		UMImage image = new UMImage(this, imageUrl);

    		ShareContent shareContent = new ShareContent();
    		ShareContent smsContent = new ShareContent();//第一个平台(新浪微博)的内容限制长度
            shareContent.mTargetUrl = shareUrl;
            shareContent.mText = content;
            shareContent.mMedia = image;
            shareContent.mTitle = title;
            
            smsContent.mTargetUrl = shareUrl;
            // Content over 140 characters is cut to 138 plus an ellipsis, so 200 characters become
            // 141; shorter text passes unchanged.
            smsContent.mText = content.length() > 140 ? content.substring(0, 138) + "..." : content;
            smsContent.mMedia = image;
            smsContent.mTitle = title;
            
    		// The content list is positional: smsContent, the shortened copy, goes with the first
    		// display entry, SINA, and the full shareContent goes with the rest.
    		new ShareAction(this)
    		.setDisplayList(SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE)
    		.withMedia(image)
    		.withTitle(title)
    		.setContentList(smsContent,shareContent,shareContent,shareContent,shareContent,shareContent)
    		.withText(content)
    		.withTargetUrl(shareUrl)
    		.setCallback(umShareListener)
    		.open();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    private View loadErrorView;
    
    /**
     * 显示错误界面
     */
    protected void showLoadErrorView() {
    	// hideLoading also removes any earlier error view, so at most one overlay shows.
    	hideLoading();
    	if(loadErrorView == null) {
    		loadErrorView = LayoutInflater.from(this).inflate(R.layout.include_load_error_view, null);
    	}
    	View view = getWindow().getDecorView().findViewById(android.R.id.content);
		// The error view is added only when the content root is a FrameLayout and the view is not
		// already attached, so repeat calls do not add it twice.
		if (view != null && view instanceof FrameLayout && loadErrorView.getParent() == null) {
			((Button)loadErrorView.findViewById(R.id.btn_retry)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry swaps the error view for the loading view, then calls the
					// loadfialRetry hook, which does nothing unless a subclass overrides it.
					hideLoadErrorView();
					showLoading();
					loadfialRetry();
				}
			});
			ImageView iv_logo = (ImageView) loadErrorView.findViewById(R.id.iv_error_logo);
			TextView tv_text_1 = (TextView) loadErrorView.findViewById(R.id.tv_text_1);
			TextView tv_text_2 = (TextView) loadErrorView.findViewById(R.id.tv_text_2);
			// The text depends on connectivity: with a connection it reports no data or a failed
			// load, and without one it asks the user to check network settings.
			if(CommonUtils.isConnectInternet(this)) {
				iv_logo.setImageResource(R.drawable.icon_error_no_data);
				tv_text_1.setText(getString(R.string.error_not_data));
				tv_text_2.setText(getString(R.string.error_load_fail));
			} else {
				iv_logo.setImageResource(R.drawable.icon_load_error);
				tv_text_1.setText(getString(R.string.not_network_connect));
				tv_text_2.setText(getString(R.string.check_network_settings));
			}
			((FrameLayout) view).addView(loadErrorView);
		}
    }
    
    /**
     * 加载数据失败后点击重试的回调方法
     */
    protected void loadfialRetry() {
    	
    }
    
    protected void hideLoadErrorView() {
    	if(loadErrorView != null) {
			View view = getWindow().getDecorView().findViewById(android.R.id.content);
			// The view is removed only when attached, so calling this with nothing shown does
			// nothing.
			if (view != null && view instanceof FrameLayout && loadErrorView.getParent() != null) {
				((FrameLayout) view).removeView(loadErrorView);
			}
		}
    }
    
    private View loadIngView;
    
    protected void showLoading() {
    	if(loadIngView == null) {
    		loadIngView = LayoutInflater.from(this).inflate(R.layout.include_loading_view, null);
    	}
    	// Inflated once and reused; as the last child added to the content FrameLayout, it draws
    	// above the layout's views.
    	View view = getWindow().getDecorView().findViewById(android.R.id.content);
		if (view != null && view instanceof FrameLayout && loadIngView.getParent() == null) {
			((FrameLayout) view).addView(loadIngView);
		}
    }
    
    protected void hideLoading() {
    	// Clearing the error view first means hideLoading leaves neither overlay showing.
    	hideLoadErrorView();
    	if(loadIngView != null) {
			View view = getWindow().getDecorView().findViewById(android.R.id.content);
			if (view != null && view instanceof FrameLayout && loadIngView.getParent() != null) {
				((FrameLayout) view).removeView(loadIngView);
			}
		}
    }
    
    @Override
	protected void onDestroy() {
    	// The application hears of the destroy before the framework call, as with the other hooks,
    	// and the view and context fields are then dropped.
    	baseApplication.onActivityDestroyed(this);
		super.onDestroy();
		baseApplication = null;
		baseContext = null;
		baseTitleBar = null;
		loadErrorView = null;
	}
}
