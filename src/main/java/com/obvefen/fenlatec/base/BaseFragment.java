/*
 * Gives each screen fragment a fixed lifecycle: onCreate passes any arguments to initBundleData,
 * then onCreateView inflates the layout chosen through setContentView and calls initView with the
 * root and then initData. Clicks routed through onClick reach widgetClick, and hide/show changes
 * reach onCustomPause and onCustomResume. onResume and onPause report page starts and ends to
 * Umeng analytics under the subclass's simple class name. A lazily built load-error overlay and a
 * loading overlay are attached to and detached from the host activity's content root, and the
 * retry button chains hideLoadErrorView, showLoading and loadfialRetry.
 */
package com.obvefen.fenlatec.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.utils.CommonUtils;
import com.obvefen.fenlatec.view.CommonTitleBar;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment基类
 * 
 * 
 */
public abstract class BaseFragment extends Fragment implements OnClickListener {
	/** 视图id */
	private int layoutResID;

	/** 更目录视图 */
	protected View mainView;

	/**
	 * The host activity; the cast in onCreate throws ClassCastException if the fragment is
	 * attached to an activity that is not a BaseActivity.
	 */
	protected BaseActivity baseContext;

	protected CommonTitleBar baseTitleBar;

	/** 是否进行友盟页面统计 */
	protected boolean isStatisticalUmeng = true;

	/**
	 * Changed only by onHiddenChanged; it starts true and onResume and onPause leave it alone.
	 */
	protected boolean isVisible = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		baseContext = (BaseActivity) getActivity();
		// 绑定数据
		Bundle bundle = getArguments();
		// Runs before super.onCreate and before any view exists, so initBundleData can only store
		// values, not touch views.
		if (null != bundle) {
			initBundleData(bundle);
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// setContentView must have been called before this point. With the default id 0, inflation
		// fails.
		// Looked up here, not in onCreate: a fragment restored with its activity is created before
		// the activity has its layout. This can be null if the activity layout lacks the title bar.
		// showLoadErrorView reads its height when transY is non-zero.
		baseTitleBar = (CommonTitleBar) baseContext.findViewById(R.id.view_titleber);
		mainView = inflater.inflate(layoutResID, container, false);
		initView(mainView);
		initData();
		return mainView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Called for FragmentTransaction hide and show, not when the activity pauses or resumes
		// the fragment, so subclasses that must react to both need these hooks as well as onResume
		// and onPause.
		isVisible = !hidden;
		if (hidden) {
			onCustomPause();
		} else {
			onCustomResume();
		}
	}

	protected void onCustomResume() {
	}

	protected void onCustomPause() {

	}

	@Override
	public void onClick(View v) {

		widgetClick(v);
	};

	@Override
	public void onResume() {
		super.onResume();
		// Subclasses turn reporting off by setting isStatisticalUmeng to false before onResume;
		// onPause checks the same flag, so start and end stay paired as long as it is not changed
		// in between.
		if (isStatisticalUmeng) {
			MobclickAgent.onPageStart(this.getClass().getSimpleName());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (isStatisticalUmeng) {
			MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		}
	}

	/**
	 * 设置布局id
	 * 
	 * @param layoutResID
	 *            Activity使用的布局
	 */
	protected void setContentView(int layoutResID) {
		this.layoutResID = layoutResID;
	}

	/**
	 * 找控件<br>
	 * 
	 * @param id
	 *            子控件id
	 * @return 根据id找到的子控件
	 */
	protected View findViewById(int id) {
		// Only valid between onCreateView and onDestroy; outside that window mainView is null and
		// this throws NullPointerException.
		return mainView.findViewById(id);
	}

	/**
	 * 设置传入视图的可见性
	 * 
	 * @param view
	 *            需要设置的视图, 为null的会被跳过
	 */
	public void hideOrShowView(int visibleStatus, View... view) {
		for (View vv : view) {
			if (null != vv) {
				// visibleStatus is passed straight to setVisibility, so it should be View.VISIBLE,
				// View.INVISIBLE or View.GONE.
				vv.setVisibility(visibleStatus);
			}
		}

	}

	/** 绑定数据 */
	abstract protected void initBundleData(Bundle bundle);

	abstract protected void initView(View mainView);

	abstract protected void initData();

	protected abstract void widgetClick(View v);

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Released so the inflated tree is not held after destruction; findViewById must not be
		// called afterwards.
		mainView = null;

	}

	/** 数据加载失败页 */
	private View loadErrorView;

	/** 数据是否加载中 */
	private View loadIngView;

	protected void showLoadErrorView() {
		showLoadErrorView(0);
	}

	/**
	 * 显示数据加载失败页
	 */
	protected void showLoadErrorView(int transY) {
		if (null == loadErrorView) {
			// Inflated once and reused, so later calls only reattach it and refresh its texts.
			loadErrorView = LayoutInflater.from(baseContext).inflate(R.layout.include_load_error_view, null);
		}
		View content = baseContext.findViewById(android.R.id.content);
		if (null != content) {
			// The overlay goes on the activity's content root, covering the whole content area
			// rather than only this fragment; a root of any other type leaves it detached, yet its
			// texts and listener are still set.
			if (content instanceof FrameLayout) {
				if (loadErrorView.getParent() == null) {
					((FrameLayout) content).addView(loadErrorView);
				}
			} else if (content instanceof RelativeLayout) {
				if (loadErrorView.getParent() == null) {
					((RelativeLayout) content).addView(loadErrorView);
				}
			}

			// Expects the error layout's root to be a FrameLayout whose first child is a
			// RelativeLayout; the top margin becomes title bar height plus transY, e.g. a 120 px
			// bar and transY 40 give 160. The margin stays on the reused view, so a later call
			// with transY 0 does not reset it.
			if (0 != transY) {
				FrameLayout errorRoot = (FrameLayout) loadErrorView;
				RelativeLayout child = (RelativeLayout) errorRoot.getChildAt(0);
				android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) child.getLayoutParams();
				if (null != params) {
					params.setMargins(0, baseTitleBar.getHeight() + transY, 0, 0);
				}

				child.setLayoutParams(params);
			}

			Button btn_retry = (Button) loadErrorView.findViewById(R.id.btn_retry);
			
			// The listener is replaced on each call, so only one retry action is attached at a
			// time.
			btn_retry.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					hideLoadErrorView();
					showLoading();
					loadfialRetry();
				}
			});
			
			ImageView iv_error_logo =  (ImageView) loadErrorView.findViewById(R.id.iv_error_logo);
			TextView tv_text_1 = (TextView)loadErrorView.findViewById(R.id.tv_text_1);
			TextView tv_text_2 = (TextView)loadErrorView.findViewById(R.id.tv_text_2);
			// Connected gives the no-data icon and texts, disconnected gives the network-problem
			// icon and texts; the choice is made again on each call.
			if (CommonUtils.isConnectInternet(baseContext)) {
				iv_error_logo.setImageResource(R.drawable.icon_error_no_data); 
				tv_text_1.setText(getString(R.string.error_not_data));
				tv_text_2.setText(getString(R.string.error_load_fail));
			} else {
				iv_error_logo.setImageResource(R.drawable.icon_load_error); 
				tv_text_1.setText(getString(R.string.not_network_connect));
				tv_text_2.setText(getString(R.string.check_network_settings));
			}
		}

	}

	/** 隐藏数据错误加载页 */
	protected void hideLoadErrorView() {

		if (null != loadErrorView) {
			View content = baseContext.findViewById(android.R.id.content);
			if (null != content) {
				if (content instanceof FrameLayout) {
					if (loadErrorView.getParent() != null) {
						((FrameLayout) content).removeView(loadErrorView);
					}
				} else if (content instanceof RelativeLayout) {
					if (loadErrorView.getParent() != null) {
						((RelativeLayout) content).removeView(loadErrorView);
					}
				}
			}
		}

	}

	/**
	 * 显示数据是否加载中
	 */
	protected void showLoading() {

		if (null == loadIngView) {
			loadIngView = LayoutInflater.from(baseContext).inflate(R.layout.include_loading_view, null);
		}

		View content = baseContext.findViewById(android.R.id.content);
		// Unlike the error overlay, the loading view is attached only when the content root is a
		// FrameLayout.
		if (null != content && content instanceof FrameLayout) {
			if (loadIngView.getParent() == null) {
				((FrameLayout) content).addView(loadIngView);
			}
		}
	}

	/** 隐藏显示数据是否加载中 */
	protected void hideLoading() {
		// Hiding the loading view also removes any error overlay, so a finished load clears both.
		hideLoadErrorView();
		if (null != loadIngView) {
			View content = baseContext.findViewById(android.R.id.content);
			if (null != content && content instanceof FrameLayout) {
				if (loadIngView.getParent() != null) {
					((FrameLayout) content).removeView(loadIngView);
				}
			}
		}

	}

	/**
	 * 数据加载重试
	 */
	protected void loadfialRetry() {

	}
	
}
