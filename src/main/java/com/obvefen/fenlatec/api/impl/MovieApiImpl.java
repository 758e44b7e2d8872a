/*
 * Implements MovieApi by putting each query into a string map of POST parameters, sending it with
 * HttpUtils.sendHttpPost and mapping the JSON reply onto beans through JsonUtils. Every request
 * passes false as the last sendHttpPost argument and reports back through a ResultCallback:
 * complete with the parsed bean or list, fail on an error response. The class has no fields and
 * keeps no state between calls, so the methods can be called in any order.
 */
package com.obvefen.fenlatec.api.impl;

import com.obvefen.fenlatec.api.MovieApi;
import com.obvefen.fenlatec.beans.CinemaEventsBean;
import com.obvefen.fenlatec.beans.MovieBean;
import com.obvefen.fenlatec.beans.WinRecordBean;
import com.obvefen.fenlatec.listener.ResultCallback;
import com.obvefen.fenlatec.constants.AppConstants;
import com.obvefen.fenlatec.third.image.HttpUtils;
import com.obvefen.fenlatec.third.image.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电影相关接口实现类
 */
public class MovieApiImpl implements MovieApi {


    /**
     * Takes no page argument, so it always asks for page 1 with pageSize 20; the parse sits in a
     * try so an exception from JsonUtils.jsonToBean ends in fail("") instead of escaping the
     * callback.
     */
    @Override
    public void getAllVideo(String movieId, final ResultCallback<MovieBean> requestStateLinstener) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("movieId", movieId);
        paramsMap.put("pageNum", "1");
        paramsMap.put("pageSize", "20");
        HttpUtils.sendHttpPost( AppConstants.GETMOVIE_ALL_VIDEO_URL, paramsMap, new HttpUtils.ResponseCallback() {
            @Override
            public void onResulstSuccess(JSONObject jsonObject, String response) {
                try {
                    final MovieBean data = JsonUtils.jsonToBean(MovieBean.class, jsonObject);
                    if (requestStateLinstener != null) {
                        requestStateLinstener.complete(data);
                    } else {
                        requestStateLinstener.fail("");
                    }
                } catch (Exception e) {
                    requestStateLinstener.fail("");
                }
            }
            @Override
            public void onErrorResponse(String response) {
                // The server's error text is replaced by an empty string, whereas the methods from
                // getMovieWinRecord on pass the response through.
                requestStateLinstener.fail("");
            }
        }, false);
    }


    /**
     * Same shape as getAllVideo but sends only movieId, with no paging parameters.
     */
    @Override
    public void getMovieDetail(String movieId, final ResultCallback<MovieBean> requestStateLinstener) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("movieId", movieId);
        HttpUtils.sendHttpPost( AppConstants.GETMOVIE_DETAIL_MOVIEID_URL, paramsMap, new HttpUtils.ResponseCallback() {
            @Override
            public void onResulstSuccess(JSONObject jsonObject, String response) {
                try {
                    final MovieBean data = JsonUtils.jsonToBean(MovieBean.class, jsonObject);
                    // Called without a null check, so a listener must be supplied to this method.
                    requestStateLinstener.complete(data);
                } catch (Exception e) {
                    requestStateLinstener.fail("");
                }
            }
            @Override
            public void onErrorResponse(String response) {
                requestStateLinstener.fail("");
            }
        }, false);
    }


    /**
     * Builds the result list by hand from the winRecord array instead of mapping the whole reply
     * onto one bean.
     */
    @Override
    public void getMovieWinRecord(String movieId, final ResultCallback<List<WinRecordBean>> iRequestStateLinstener) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("movieId", movieId);
        HttpUtils.sendHttpPost( AppConstants.GETMOVIE_WIN_RECORD_URL, paramsMap, new HttpUtils.ResponseCallback() {
            @Override
            public void onResulstSuccess(JSONObject jsonObject, String response) {
                List<WinRecordBean> winRecordBeanList = new ArrayList<>();
                JSONArray array = jsonObject.optJSONArray("winRecord");
                // optJSONArray gives null when winRecord is missing or not an array; that case and
                // an empty array both skip the loop, so complete still fires, with an empty list.
                if (array != null && array.length() != 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // Elements are converted and appended in array order, so the list keeps
                        // the server's ordering.
                        JSONObject item = array.optJSONObject(i);
                        WinRecordBean winRecord = JsonUtils.jsonToBean(WinRecordBean.class, item);
                        winRecordBeanList.add(winRecord);
                    }
                }
                if (iRequestStateLinstener != null) {
                    iRequestStateLinstener.complete(winRecordBeanList);
                }
            }
            @Override
            public void onErrorResponse(String response) {
                // The raw error response is handed to fail unchanged.
                iRequestStateLinstener.fail(response);
            }
        }, false);
    }

    /**
     * pageIndex is sent exactly as given, with no lower bound, unlike getMovieStills.
     */
    @Override
    public void getMovieCriticList(String movieId, final int pageIndex, final ResultCallback<List<MovieBean.MovieCritic>> iRequestStateLinstener) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("movieId", movieId);
        paramsMap.put("pageNum", String.valueOf(pageIndex));
        paramsMap.put("pageSize", "20");
        HttpUtils.sendHttpPost( AppConstants.GETMOVIE_CRITIC_LIST_URL, paramsMap, new HttpUtils.ResponseCallback() {
            @Override
            public void onResulstSuccess(JSONObject jsonObject, String response) {
                // Same pattern as getMovieWinRecord but reading the movieCritic array; a missing
                // or empty array completes with an empty list.
                JSONArray array = jsonObject.optJSONArray("movieCritic");
                List<MovieBean.MovieCritic> movieCriticList = new ArrayList<>();
                if (array != null && array.length() != 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        MovieBean.MovieCritic critic = JsonUtils.jsonToBean(MovieBean.MovieCritic.class, item);
                        movieCriticList.add(critic);
                    }
                }
                if (iRequestStateLinstener != null) {
                    iRequestStateLinstener.complete(movieCriticList);
                }
            }
            @Override
            public void onErrorResponse(String response) {
                iRequestStateLinstener.fail(response);
            }
        }, false);
    }

    @Override
    public void getMovieStills(String movieId, final int pageIndex, final ResultCallback<MovieBean> iRequestStateLinstener) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("movieId", movieId);
        // Clamps the page to at least 1: pageIndex 0 or -3 sends "1", while 4 sends "4".
        paramsMap.put("pageNum", String.valueOf(pageIndex > 0 ? pageIndex : 1));
        paramsMap.put("pageSize", "20");
        HttpUtils.sendHttpPost( AppConstants.GETMOVIE_STILLS_URL, paramsMap, new HttpUtils.ResponseCallback() {
            @Override
            public void onResulstSuccess(JSONObject jsonObject, String response) {
                // Unlike the list methods, the whole reply is mapped onto a single MovieBean.
                MovieBean bean = JsonUtils.jsonToBean(MovieBean.class, jsonObject);
                if (iRequestStateLinstener != null) {
                    iRequestStateLinstener.complete(bean);
                }
            }
            @Override
            public void onErrorResponse(String response) {
                iRequestStateLinstener.fail(response);
            }
        }, false);
    }

    /**
     * Mirrors getMovieStills except that pageIndex is sent without clamping.
     */
    @Override
    public void getMovieStaffs(String movieId, final int pageIndex, final ResultCallback<MovieBean> iRequestStateLinstener) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("movieId", movieId);
        paramsMap.put("pageNum", String.valueOf(pageIndex));
        paramsMap.put("pageSize", "20");
        HttpUtils.sendHttpPost( AppConstants.GETMOVIE_STAFFS_URL, paramsMap, new HttpUtils.ResponseCallback() {
            @Override
            public void onResulstSuccess(JSONObject jsonObject, String response) {
                MovieBean bean = JsonUtils.jsonToBean(MovieBean.class, jsonObject);
                if (iRequestStateLinstener != null) {
                    iRequestStateLinstener.complete(bean);
                }
            }
            @Override
            public void onErrorResponse(String response) {
                iRequestStateLinstener.fail(response);
            }
        }, false);
    }

    /**
     * Keyed by criticId instead of movieId; the reply is mapped straight onto a
     * MovieBean.MovieCritic.
     */
    @Override
    public void getMovieCriticDetail(String criticId, final ResultCallback<MovieBean.MovieCritic> iRequestStateLinstener) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("criticId", criticId);
        HttpUtils.sendHttpPost( AppConstants.GETMOVIE_CRITICDETAIL_URL, paramsMap, new HttpUtils.ResponseCallback() {
            @Override
            public void onResulstSuccess(JSONObject jsonObject, String response) {
                MovieBean.MovieCritic critic = JsonUtils.jsonToBean(MovieBean.MovieCritic.class, jsonObject);
                if (iRequestStateLinstener != null) {
                    iRequestStateLinstener.complete(critic);
                }
            }
            @Override
            public void onErrorResponse(String response) {
                iRequestStateLinstener.fail(response);
            }
        }, false);
    }

    @Override
    public void getCinemaAndEvents(String movieId, final int pageIndex, String globalDate, final ResultCallback<CinemaEventsBean> iRequestStateLinstener) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("movieId", movieId);
        paramsMap.put("pageNum", String.valueOf(pageIndex));
        // String.valueOf(20) yields the same "20" that the other methods write as a literal.
        paramsMap.put("pageSize", String.valueOf(20));
        // globalDate is passed through as given; a null date is stored in the HashMap as a null
        // value.
        paramsMap.put("date", globalDate);
        HttpUtils.sendHttpPost( AppConstants.GETCINEMA_EVENTS_URL, paramsMap, new HttpUtils.ResponseCallback() {
            @Override
            public void onResulstSuccess(JSONObject jsonObject, String response) {
                CinemaEventsBean cinemaEvents = JsonUtils.jsonToBean(CinemaEventsBean.class, jsonObject);
                if (iRequestStateLinstener != null) {
                    iRequestStateLinstener.complete(cinemaEvents);
                }
            }
            @Override
            public void onErrorResponse(String response) {
                iRequestStateLinstener.fail(response);
            }
        }, false);
    }

}
