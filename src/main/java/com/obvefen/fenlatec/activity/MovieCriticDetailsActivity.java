/*
 * Loads one review by id and shows its title, author, time, comma-joined sources and HTML body.
 * The id comes from saved state or the launch intent. initData sets up the WebView and requests
 * the detail, and complete either fills the views or falls through to fail. fail shows the error
 * view, and its retry repeats the request with the same id.
 */
package com.obvefen.fenlatec.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.api.MovieApi;
import com.obvefen.fenlatec.api.impl.MovieApiImpl;
import com.obvefen.fenlatec.base.BaseActivity;
import com.obvefen.fenlatec.beans.MovieBean;
import com.obvefen.fenlatec.constants.AppConstants;
import com.obvefen.fenlatec.listener.ResultCallback;
import com.obvefen.fenlatec.third.image.HttpUtils;
import com.obvefen.fenlatec.utils.ListUtils;
import com.obvefen.fenlatec.utils.LogUtils;

/**
 * 
 * 影评详情
 */
public class MovieCriticDetailsActivity extends
		BaseActivity implements
		ResultCallback<MovieBean.MovieCritic> {
	/**
	 * 影评id
	 */
	public static final String BUNDLE_KEY_CRITICID = "criticId";
	private TextView tv_title_critic_name, tv_critic_name, tv_critic_time,
			tv_sources;
	private WebView webview_content;
	private MovieApi movieModel;
	private String criticId;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_critic_details);
	}

	@Override
	protected void initBundleData(Bundle mSavedInstanceState) {
		if (mSavedInstanceState != null) {
			// Saved state wins over the intent, matching what onSaveInstanceState writes.
			criticId = mSavedInstanceState.getString(BUNDLE_KEY_CRITICID);
		} else {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				criticId = bundle.getString(BUNDLE_KEY_CRITICID);
				LogUtils.d("admin", "criticId==" + criticId);
			}
		}
	}

	@Override
	protected void initView() {
		tv_title_critic_name = (TextView) findViewById(R.id.tv_title_critic_name);
		tv_critic_name = (TextView) findViewById(R.id.tv_critic_name);
		tv_critic_time = (TextView) findViewById(R.id.tv_critic_time);
		tv_sources = (TextView) findViewById(R.id.tv_sources);
		webview_content = (WebView) findViewById(R.id.webview_content);
	}

	@Override
	protected void initData() {
		setBackClick();
		movieModel = new MovieApiImpl();
		WebSettings webSettings = webview_content.getSettings();  
		// With JavaScript off the body is shown as static HTML; SINGLE_COLUMN lays it out to the
		// view's width.
		webSettings.setJavaScriptEnabled(false);  
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
		webSettings.setDefaultTextEncodingName("utf-8");
		baseTitleBar.setTitleText("热评");
		showLoading();
		// criticId is passed as read and may be null if neither bundle held it.
		movieModel.getMovieCriticDetail(criticId, this);
	}

	@Override
	protected void widgetClick(View v) {

	}

	@Override
	public void complete(MovieBean.MovieCritic result) {
		hideLoading();
		if (result != null) {
			// The review body is rendered as UTF-8 HTML with no base URL, so relative links and
			// images have nothing to resolve against.
			webview_content.loadDataWithBaseURL(null, result.getContent(),
					"text/html", "utf-8", null);
			tv_title_critic_name.setText(result.getTitle());
			tv_critic_time.setText(result.getCriticTime());
			tv_critic_name.setText(result.getCriticMan());
			// Sources are joined with commas, e.g. A, B and C give "A,B,C"; with no sources
			// tv_sources keeps its layout text.
			if(!ListUtils.isEmpty(result.getSources())){
				StringBuilder builder = new StringBuilder();
				int length= result.getSources().size();
				for(int i = 0 ; i < length ; i++){
					String str = result.getSources().get(i);
					// Every item but the last gets a trailing comma.
					if(i!= length-1 ){
						builder.append(str+",");
					}else{
						builder.append(str);
					}
				}
				tv_sources.setText(builder.toString());
			}
			
		} else {
			fail("");
		}
	}

	@Override
	public void fail(String error) {
		showLoadErrorView();

	}
	
	@Override
	protected void loadfialRetry() {
		super.loadfialRetry();
		movieModel.getMovieCriticDetail(criticId, this);
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(BUNDLE_KEY_CRITICID, criticId);
	}
	
	@Override
    protected void onDestroy() {
		// Pending detail requests are cancelled before the fields are cleared and before the base
		// class tears down.
		HttpUtils.cancelAll(AppConstants.GETMOVIE_CRITICDETAIL_URL);
		tv_title_critic_name = null;
		tv_critic_name = null;
		tv_critic_time = null;
		tv_sources = null;
		movieModel = null;
		criticId = null;
		if(webview_content != null){
			webview_content=null;
		}
		super.onDestroy();
	}

}
