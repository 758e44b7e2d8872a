package com.obvefen.fenlatec.beans;

import java.util.List;

/**
 * 电影剧照
 */
public class MovieStillsBean extends BaseBean {

    private String movieId;
    private String name;
    private String rate;
    private String releaseTime;
    private List<MovieBean.MovieStill> stills;
    private List<String> sources;

    public String getMovieId() {
        return movieId;
    }

    public String getName() {
        return name;
    }

    public String getRate() {
        return rate;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public List<MovieBean.MovieStill> getStills() {
        return stills;
    }

    public List<String> getSources() {
        return sources;
    }
}
