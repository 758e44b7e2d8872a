/*
 * Shows one movie's detail page. The movie id comes from the launching intent or from saved state,
 * and initData asks MovieApiImpl for the movie with this activity as the callback. complete stores
 * the returned MovieBean and fills the page section by section, hiding each block whose data is
 * empty. Any exception while filling the page turns into the load-error view, and its retry
 * requests the same id again. As the vertical scroll view moves, onScrollChanged fades the base
 * title bar in over the header height and swaps it with a floating back icon near the top.
 * initBundleData and initView have to run before initData, because it reads movieId and the
 * looked-up views.
 */
package com.obvefen.fenlatec.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.obvefen.fenlatec.R;
import com.obvefen.fenlatec.adapter.MovieCriticAdapter;
import com.obvefen.fenlatec.adapter.MovieRelatedAdapter;
import com.obvefen.fenlatec.api.impl.MovieApiImpl;
import com.obvefen.fenlatec.base.BaseActivity;
import com.obvefen.fenlatec.base.MovieActionRenderer;
import com.obvefen.fenlatec.beans.MovieBean;
import com.obvefen.fenlatec.listener.ResultCallback;
import com.obvefen.fenlatec.third.image.ImageLoader;
import com.obvefen.fenlatec.utils.ListUtils;
import com.obvefen.fenlatec.view.CommonTitleView;
import com.obvefen.fenlatec.view.DividerItemDecoration;
import com.obvefen.fenlatec.view.ExpandableTextView;
import com.obvefen.fenlatec.view.VerticalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 电影详情 页面
 */
public class MovieDetailsActivity extends BaseActivity implements ResultCallback<MovieBean>,
        VerticalScrollView.OnScrollChangedListener {

    /**
     * Key for the movie id in the intent extras and in saved state. start writes it,
     * initBundleData reads it and onSaveInstanceState writes it back.
     */
    public static final String BUNDLE_KEY_MOVIEID = "movieId";

    private RecyclerView rcvRelated;
    //影评
    private RecyclerView rcvCritic;

    private TextView tvName;//名称
    private TextView tvLocation;//地区
    private ImageView ivLogo;

    private TextView tvDirector;//导演
    private TextView tvStar;//主演

    private TextView tvReleaseType;//上映标签
    private TextView tvTypeDurationTime;//类型 时长 上映时间

    //购票
    private TextView tvAction;
    private TextView tvStills;//剧照
    private TextView tvStaffs;//演职员
    private TextView tvWinnerRecords;//获奖记录
    //评论标签
    private TextView tvMoreCritic;//更多影评
    private TextView tvVideoMore;//更多视频
    private TextView tvTitleRate;
    private TextView tvRate;

    private TextView tvCriticCount;
    private TextView tvTitleCritic;
    //剧情介绍
    private LinearLayout llPlot;//剧情介绍


    private CommonTitleView ctvCritic;//电影评论
    private CommonTitleView ctvPlot;


    //video
    private TextView tvVideoSource;//视频来源
    private TextView tvVideoDuration;//视频时长
    private TextView tvVideoTitle;//视频标题
    private ImageView sivVideoScreenShot;//视频封面图

    private ImageView ivBack;
    private LinearLayout llSource;//播放源
    private LinearLayout llInfo;
    private RelativeLayout rlVideo;

    private RelativeLayout rlVideoInfo;
    private ImageView ivPlay;
    private LinearLayout llDirector;
    private LinearLayout llStar;
    private LinearLayout llCriticMore;
    private LinearLayout llRelated;
    private VerticalScrollView myScrollView;

    /**
     * Id of the movie shown. When it is empty or null, initData makes no request.
     */
    private String movieId;
    private MovieApiImpl movieModel;

    /**
     * Response of the last successful detail request. Every render method reads it, so they may
     * run only after complete has assigned it.
     */
    private MovieBean movieBean;

    //搜索时横向的布局管理
    private LinearLayoutManager horizontalLayoutManager;
    private LinearLayoutManager verticalLayoutManager;

    /**
     * 链接基本处理类
     **/
    private MovieActionRenderer movieActionRenderer;

    private ExpandableTextView etvText;


    /**
     * Launches this page with the id stored under BUNDLE_KEY_MOVIEID, where initBundleData picks
     * it up.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, MovieDetailsActivity.class);
        intent.putExtra(BUNDLE_KEY_MOVIEID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_details);

    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        // Saved state takes precedence over the intent, so after recreation the id comes from
        // onSaveInstanceState. If neither holds it, movieId stays null.
        if (savedInstanceState != null) {
            movieId = savedInstanceState.getString(BUNDLE_KEY_MOVIEID);
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                movieId = bundle.getString(BUNDLE_KEY_MOVIEID);
            }
        }


    }

    @Override
    protected void initView() {

        // Looks up the views of activity_movie_details. The render methods and click handling
        // dereference these fields without null checks.
        rcvRelated = (RecyclerView) findViewById(R.id.rcv_related_search);
        rcvCritic = (RecyclerView) findViewById(R.id.rcv_critic);

        tvName = (TextView) findViewById(R.id.tv_name);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);

        llPlot = (LinearLayout) findViewById(R.id.ll_plot);
        tvLocation = (TextView) findViewById(R.id.tv_location);


        tvRate = (TextView) findViewById(R.id.tv_rate);
        tvCriticCount = (TextView) findViewById(R.id.tv_critic_count);

        //video
        tvVideoDuration = (TextView) findViewById(R.id.tv_video_duration);
        tvVideoTitle = (TextView) findViewById(R.id.tv_video_title);
        tvVideoSource = (TextView) findViewById(R.id.tv_video_source);
        sivVideoScreenShot = (ImageView) findViewById(R.id.siv_video_screenshot);


        ctvPlot = (CommonTitleView) findViewById(R.id.ctv_plot);
        tvVideoMore = (TextView) findViewById(R.id.tv_more_video);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvMoreCritic = (TextView) findViewById(R.id.tv_more_critic);
        tvStaffs = (TextView) findViewById(R.id.tv_staffs);
        tvStills = (TextView) findViewById(R.id.tv_stills);


        tvWinnerRecords = (TextView) findViewById(R.id.tv_winner_record);
        llCriticMore = (LinearLayout) findViewById(R.id.ll_critic_more);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);

        llRelated = (LinearLayout) findViewById(R.id.ll_related);

        tvReleaseType = (TextView) findViewById(R.id.tv_release_type);
        tvTypeDurationTime = (TextView) findViewById(R.id.tv_type_duration_time);

        tvAction = (TextView) findViewById(R.id.tv_action);
        ctvCritic = (CommonTitleView) findViewById(R.id.ctv_critic);

        myScrollView = (VerticalScrollView) findViewById(R.id.vertical_scrollview);

        ivPlay = (ImageView) findViewById(R.id.iv_play);

        llDirector = (LinearLayout) findViewById(R.id.ll_director);
        llStar = (LinearLayout) findViewById(R.id.ll_star);

        rlVideo = (RelativeLayout) findViewById(R.id.rl_video);
        llSource = (LinearLayout) findViewById(R.id.linear_source);
        llInfo = (LinearLayout) findViewById(R.id.linear_info);
        tvDirector = (TextView) findViewById(R.id.tv_director);
        tvStar = (TextView) findViewById(R.id.tv_star);
        rlVideoInfo = (RelativeLayout) findViewById(R.id.rl_video_info);

        etvText = (ExpandableTextView) findViewById(R.id.expand_text_view);
        tvTitleCritic = (TextView) findViewById(R.id.tv_title_critic);
        tvTitleRate = (TextView) findViewById(R.id.tv_title_rate);

    }

    @Override
    protected void initData() {
        // An empty id requests nothing, so the page keeps its initial views and gets no scroll
        // listener.
        if (!TextUtils.isEmpty(movieId)) {
            try {
                // The header height, in pixels, is the scroll distance over which evaluateAlpha
                // fades the title bar to full opacity.
                mMaxScrollHeight = baseContext.getResources().getDimension(R.dimen.header_hight);
                // While loading, the regular title bar is shown and the floating back icon is
                // hidden. complete swaps both once data arrives.
                baseTitleBar.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.GONE);
                myScrollView.setScrollViewListener(this);

                ivBack.setOnClickListener(this);
                baseTitleBar.showTitleClose();
                setBackClick();
                llInfo.setVisibility(View.GONE);
                // The result arrives in complete or fail on this activity. movieModel is kept so
                // that loadfialRetry can reuse it.
                movieModel = new MovieApiImpl();
                movieActionRenderer = MovieActionRenderer.getInstance(baseContext);
                showLoading();
                movieModel.getMovieDetail(movieId, MovieDetailsActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * The close and back buttons of the title bar both finish the page, and the voice switch and
     * title menu are hidden. Nothing happens when there is no title bar.
     */
    @Override
    public void setBackClick() {
        if (baseTitleBar != null) {
            baseTitleBar.hideVoiceSwitchView();
            baseTitleBar.hideTitleMenu();
            baseTitleBar.setTitleCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baseContext.finish();
                }
            });
            baseTitleBar.setTitleBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baseContext.finish();
                }
            });
        }
    }

    /**
     * Dispatches clicks on views that use this activity as their listener, switching on the view
     * id. Every linked page receives the same movieId.
     */
    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more_video://播放更多视频
                MovieVideoActivity.start(baseContext, movieId);

                break;
            case R.id.rl_video_info:

                // The tag is the video set in renderVideo. Its link opens as the URL and its name
                // as the page title.
                MovieBean.MovieVideoBean tagVideo = (MovieBean.MovieVideoBean) v.getTag();
                WebViewActivity.start(baseContext, tagVideo.getLinkUrl(), tagVideo.getName());
                break;
            case R.id.rl_video://视频的播放
                // renderVideo sets the tag and the listener of rl_video together, and only when a
                // video exists, so the tag here is that first video.
                MovieBean.MovieVideoBean video = (MovieBean.MovieVideoBean) v.getTag();
                WebViewActivity.start(baseContext, video.getLinkUrl(), video.getName());

                break;
            case R.id.tv_stills://剧照
                MovieStillsActivity.start(baseContext, movieId);
                break;
            case R.id.tv_staffs://演职员表
                MovieStaffsActivity.start(baseContext, movieId);
                break;
            case R.id.tv_winner_record://获奖记录
                MovieWinRecordActivity.start(baseContext, movieId);
                break;
            case R.id.tv_more_critic:
                MovieCriticActivity.start(baseContext, movieId);
                break;
            case R.id.iv_back:
                baseContext.finish();
                break;
        }
    }

    /**
     * Movie name used as the title bar text once the page is scrolled. It stays null when the name
     * is empty, and then the title is not set.
     */
    private String titleName;

    /**
     * 渲染基本信息
     */
    private void renderBasicInfo() throws Exception {

        if (!TextUtils.isEmpty(movieBean.getName())) {
            tvName.setText(movieBean.getName());
            titleName = movieBean.getName();
        }

        if (!TextUtils.isEmpty(movieBean.getName())) {
            tvName.setText(movieBean.getName());
        }
        if (!TextUtils.isEmpty(movieBean.getCountry())) {
            tvLocation.setText(movieBean.getCountry());
        }

        // The buy button gets the movie id as its tag before the shared renderer styles it from
        // the ticket flag.
        tvAction.setTag(movieId);

        movieActionRenderer.renderMovieAction(movieBean.getHasTicket(), tvAction);

        // Builds the "type | duration | release" line. Only the first two slash-separated types
        // are kept, and a single type is dropped. "Drama/Romance/War" with duration "120min" and
        // release R gives "Drama / Romance | 120min | R". Missing parts are skipped without
        // leaving an extra separator.
        String strType = movieBean.getMovieType();
        List<String> list = new ArrayList<>();

        if (!TextUtils.isEmpty(strType)) {
            String[] types = strType.split("/");
            if (types.length >= 2) {
                list.add(types[0] + " / " + types[1]);
            }

        }
        if (!TextUtils.isEmpty(movieBean.getPlayDuration())) {
            list.add(movieBean.getPlayDuration());
        }

        if (!TextUtils.isEmpty(movieBean.getReleaseTime())) {
            list.add(movieBean.getReleaseTime());
        }

        StringBuilder typeTime = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            typeTime.append(i == 0 ? list.get(i) : " | " + list.get(i));
        }
        tvTypeDurationTime.setText(typeTime);

        // A rate of "0", or one containing "-1", shows the placeholder text. An empty rate hides
        // both the value and its label. The critic count below follows the same rule.
        if (!TextUtils.isEmpty(movieBean.getRate())) {
            if ("0".equals(movieBean.getRate()) || movieBean.getRate().contains("-1")) {
                tvRate.setText("暂无");
            } else {
                tvRate.setText(movieBean.getRate());
            }
        } else {
            // 不显示评分
            tvRate.setVisibility(View.GONE);
            tvTitleRate.setVisibility(View.GONE);

        }

        if (!TextUtils.isEmpty(movieBean.getMovieCriticCount())) {

            if ("0".equals(movieBean.getMovieCriticCount()) || movieBean.getMovieCriticCount().contains("-1")) {
                tvCriticCount.setText("暂无");
            } else {
                tvCriticCount.setText(movieBean.getMovieCriticCount());
            }
        } else {
            tvCriticCount.setVisibility(View.GONE);
            tvTitleCritic.setVisibility(View.GONE);

        }


        if (TextUtils.isEmpty(movieBean.getReleaseType())) {
            tvReleaseType.setVisibility(View.GONE);
        } else {
            tvReleaseType.setText(movieBean.getReleaseType());
            tvReleaseType.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(movieBean.getLogoUrl()))
            ImageLoader.loadImage(ivLogo, 0, movieBean.getLogoUrl());

        List<MovieBean.MovieDirectorBean> director = movieBean.getDirector();

        // The builder is cleared and reused to join director names with " / ", so directors A and
        // B give "A / B". An empty or null list hides the whole director row.
        typeTime.setLength(0);

        if (!ListUtils.isEmpty(director)) {
            for (int i = 0; i < director.size(); i++) {
                String s = director.get(i).getName();
                typeTime.append(i == 0 ? s : " / " + s);
            }
            tvDirector.setText(typeTime);
        } else {
            llDirector.setVisibility(View.GONE);
        }

        // Starring names are joined the same way, and an empty list hides the star row.
        typeTime.setLength(0);
        List<MovieBean.MovieStarBean> star = movieBean.getStarring();
        if (!ListUtils.isEmpty(star)) {
            for (int i = 0; i < star.size(); i++) {
                String s = star.get(i).getName();
                typeTime.append(i == 0 ? s : " / " + s);
            }
            tvStar.setText(typeTime);
        } else {
            llStar.setVisibility(View.GONE);
        }

    }

    /**
     * 渲染影评
     */
    private void renderCritic() {

        // The critic count, not the size of the list, decides this section. A count that is not an
        // integer makes parseInt throw, and complete turns that into the error view.
        List<MovieBean.MovieCritic> movieCritic = movieBean.getMovieCritic();

        // The "more" link appears only for a count above 2 and shows the remainder. A count of 5
        // gives "更多影评3篇". At most the first two critics are listed. Otherwise the whole critic
        // section is hidden, as it is for an empty count.
        if (!TextUtils.isEmpty(movieBean.getMovieCriticCount()) && Integer.parseInt(movieBean.getMovieCriticCount()) > 2) {
            tvMoreCritic.setVisibility(View.VISIBLE);
            tvMoreCritic.setText("更多影评" + (Integer.parseInt(movieBean.getMovieCriticCount()) - 2) + "篇");
            tvMoreCritic.setOnClickListener(this);

            // Takes at most two entries, so a list with one critic shows just that one.
            List<MovieBean.MovieCritic> movieCriticShow = movieCritic.subList(0, Math.min(2, movieCritic.size()));

            MovieCriticAdapter movieCriticAdapter = new MovieCriticAdapter(baseContext);
            verticalLayoutManager = new LinearLayoutManager(baseContext);
            verticalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rcvCritic.setAdapter(movieCriticAdapter);
            rcvCritic.setLayoutManager(verticalLayoutManager);


            rcvCritic.addItemDecoration(new DividerItemDecoration(baseContext, 0));
            movieCriticAdapter.loadData(movieCriticShow);
        } else {
            llCriticMore.setVisibility(View.GONE);
            tvMoreCritic.setVisibility(View.GONE);
            ctvCritic.setVisibility(View.GONE);
        }


    }

    /**
     * 播放源
     **/
    private void renderSiteButton() throws Exception {
        // Each source name becomes a plain text label in llSource.
        List<String> sources = movieBean.getSources();
        renderSource(sources, llSource);
    }

    /**
     * 渲染联动搜索
     */
    private void renderRelatedPrograms() throws Exception {
        // Related programs scroll horizontally. An empty or null list hides their block.
        List<MovieBean.RelatedSearchBean> relatedSearchList = movieBean.getRelatedSearch();
        MovieRelatedAdapter relatedAdapter;

        if (!ListUtils.isEmpty(relatedSearchList)) {
            relatedAdapter = new MovieRelatedAdapter(baseContext);
            horizontalLayoutManager = new LinearLayoutManager(baseContext);
            horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rcvRelated.setAdapter(relatedAdapter);
            rcvRelated.setLayoutManager(horizontalLayoutManager);

            relatedAdapter.loadData(relatedSearchList);
        } else {
            llRelated.setVisibility(View.GONE);
        }

    }

    /**
     * An empty plot hides the plot block; otherwise the text goes into the expandable view.
     */
    private void renderPlot() throws Exception {
        if (TextUtils.isEmpty(movieBean.getPlot())) {
            llPlot.setVisibility(View.GONE);
        } else {
            etvText.setText(movieBean.getPlot());
        }
    }

    /**
     * Scroll distance in pixels at which the title bar is fully opaque. initData sets it from
     * header_hight.
     */
    private float mMaxScrollHeight = 0;

    /**
     * Maps the scroll position linearly to an alpha. With a 200-pixel header, y = 50 gives 0.25,
     * and any y of 200 or more gives 1.
     */
    private float evaluateAlpha(int y) {
        float alpha = 0;
        if (y >= mMaxScrollHeight) {
            alpha = 1;
        } else {
            alpha += (y * 1 / mMaxScrollHeight);
        }
        return alpha;
    }

    /**
     * Runs on each scroll of the vertical scroll view. It first fades the title bar by
     * evaluateAlpha, then picks one of two states by a 10-pixel threshold.
     */
    @Override
    public void onScrollChanged(VerticalScrollView scrollView, int x, int y, int oldx, int oldy) {
        float alpha = evaluateAlpha(y);
        ViewHelper.setAlpha(baseTitleBar, alpha);

        // Within the top 10 pixels the floating back icon is used and the bar is transparent and
        // untitled. Below that, the bar gets its color, its close button and the movie name.
        if (y < 10) {
            ivBack.setVisibility(View.VISIBLE);
            baseTitleBar.hideTitleClose();
            baseTitleBar.getRlHeadBg().setBackgroundColor(Color.TRANSPARENT);
            baseTitleBar.setTitleText("");
        } else {
            baseTitleBar.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
            baseTitleBar.showTitleClose();
            baseTitleBar.getRlHeadBg().setBackgroundColor(getResources().getColor(R.color.nav_bg_color1));
            if (!TextUtils.isEmpty(titleName)) {
                baseTitleBar.setTitleText(titleName);
            }

        }


    }

    /**
     * Handles a successful detail response. The title bar and back icon swap reverses the loading
     * state that initData set.
     */
    @Override
    public void complete(MovieBean obj) {
        try {
            baseTitleBar.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            hideLoading();
            this.movieBean = obj;

            // Each step writes its own views. An exception in any step skips the rest, leaves
            // earlier sections as drawn, restores the title bar and shows the error view through
            // fail.
            renderVideo();
            renderBasicInfo();
            renderPlot();
            renderRelatedPrograms();
            renderButtons();
            renderCritic();

            renderSiteButton();

        } catch (Exception e) {
            e.printStackTrace();
            baseTitleBar.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.GONE);
            fail("");
        }
    }


    /**
     * 渲染视频
     *
     */
    private void renderVideo() {
        // Only the first video is shown. Its views carry it as their tag for widgetClick.
        final List<MovieBean.MovieVideoBean> movieVideos = movieBean.getMovieList();
        // With no videos, a placeholder background is set and duration, title, more link and play
        // icon are hidden. Tags and click listeners stay unset, so the video blocks do not respond
        // to clicks.
        if (!ListUtils.isEmpty(movieVideos)) {
            MovieBean.MovieVideoBean movieVideoBean = movieVideos.get(0);
            tvVideoDuration.setText(movieVideoBean.getPlayDuration());
            tvVideoTitle.setText(movieVideoBean.getName());
            ImageLoader.loadImage(sivVideoScreenShot, 0, movieVideoBean.getScreenshot());
            tvVideoMore.setOnClickListener(this);
            rlVideo.setTag(movieVideoBean);
            rlVideo.setOnClickListener(this);

            tvVideoSource.setText(movieVideoBean.getSource());
            rlVideoInfo.setTag(movieVideoBean);
            rlVideoInfo.setOnClickListener(this);

        } else {
            sivVideoScreenShot.setBackgroundResource(R.drawable.bg_no_video);
            tvVideoDuration.setVisibility(View.GONE);
            tvVideoTitle.setVisibility(View.GONE);
            tvVideoMore.setVisibility(View.GONE);
            ivPlay.setVisibility(View.GONE);
        }
    }


    /**
     * 渲染源
     */
    private void renderSource(List<String> lists, LinearLayout llSource) {
        // Only an empty container is filled, so a later complete after a retry does not add the
        // sources twice. The padding values are in pixels.
        if (llSource.getChildCount() == 0) {

            if (!ListUtils.isEmpty(lists)) {
                llSource.setVisibility(View.VISIBLE);
                for (String source : lists) {
                    TextView text = new TextView(baseContext);
                    text.setPadding(10, 5, 10, 5);
                    text.setText(source);
                    text.setTextColor(getResources().getColor(R.color.src_text_color));
                    text.setTextSize(12f);
                    llSource.addView(text);
                }
            } else {
                llSource.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 渲染
     */
    private void renderButtons() {
        // Enables the links to the award, staff and stills pages, which widgetClick opens for
        // movieId.
        tvWinnerRecords.setOnClickListener(this);//获奖纪录
        tvStaffs.setOnClickListener(this);//演职人员
        tvStills.setOnClickListener(this);//剧照

    }

    /**
     * Both a failed request and a rendering error from complete show the base error view. msg is
     * ignored.
     */
    @Override
    public void fail(String msg) {
        showLoadErrorView();
    }

    /**
     * Retrying repeats the detail request with the same id, and the new result again arrives in
     * complete or fail.
     */
    @Override
    protected void loadfialRetry() {
        super.loadfialRetry();
        movieModel.getMovieDetail(movieId, MovieDetailsActivity.this);
    }

    /**
     * Stores the id so that initBundleData can restore it after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(BUNDLE_KEY_MOVIEID, movieId);
    }
}
