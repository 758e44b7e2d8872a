package com.obvefen.fenlatec.api;

import com.obvefen.fenlatec.beans.CinemaEventsBean;
import com.obvefen.fenlatec.beans.MovieBean;
import com.obvefen.fenlatec.beans.WinRecordBean;
import com.obvefen.fenlatec.listener.ResultCallback;

import java.util.List;

/**
 * 电影相关接口
 */
public interface MovieApi {

    /**
     * 获取电影全部视频接口
     *
     * @param movieId               电影id
     * @param requestStateLinstener 回调监听
     */
    void getAllVideo(String movieId, final ResultCallback<MovieBean> requestStateLinstener);

    /**
     * 获取电影的详细信息
     *
     * @param movieId               电影id
     * @param requestStateLinstener 回调监听
     */
    void getMovieDetail(String movieId, final ResultCallback<MovieBean> requestStateLinstener);

    /**
     * 获取电影获奖记录
     *
     * @param movieId               电影id
     * @param iRequestStateLinstener 回调监听
     */
    void getMovieWinRecord(String movieId, ResultCallback<List<WinRecordBean>> iRequestStateLinstener);

    /**
     * 获取电影影评列表
     *
     * @param movieId                电影id
     * @param pageIndex              当前页
     * @param iRequestStateLinstener 回调监听
     */
    void getMovieCriticList(String movieId, final int pageIndex, ResultCallback<List<MovieBean.MovieCritic>> iRequestStateLinstener);

    /**
     * 获取电影剧照
     *
     * @param movieId                电影id
     * @param pageIndex              当前页
     * @param iRequestStateLinstener 回调监听
     */
    void getMovieStills(String movieId, final int pageIndex, ResultCallback<MovieBean> iRequestStateLinstener);

    /**
     * 获取电影表演阵容
     *
     * @param movieId                电影id
     * @param pageIndex              当前页
     * @param iRequestStateLinstener 回调监听
     */
    void getMovieStaffs(String movieId, final int pageIndex, ResultCallback<MovieBean> iRequestStateLinstener);

    /**
     * 获取影评详细信息
     *
     * @param criticId               id
     * @param iRequestStateLinstener 回调监听
     */
    void getMovieCriticDetail(String criticId, ResultCallback<MovieBean.MovieCritic> iRequestStateLinstener);

    /**
     * 获取电影院线列表
     *
     * @param movieId                电影id
     * @param pageIndex              当前页
     * @param globalDate             当前日期
     * @param iRequestStateLinstener 回调监听
     */
    void getCinemaAndEvents(String movieId, final int pageIndex, String globalDate, ResultCallback<CinemaEventsBean> iRequestStateLinstener);

}
