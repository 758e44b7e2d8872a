package com.obvefen.fenlatec.beans;

import java.util.List;

/**
 * 电影影评
 */
public class MovieCriticBean extends BaseBean {

    private String movieId;
    private String name;
    private String rate;
    private String releaseTime;
    private List<MovieBean.MovieCritic> criticList;
    private List<String> sourceList;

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

    public List<MovieBean.MovieCritic> getCriticList() {
        return criticList;
    }

    public List<String> getSourceList() {
        return sourceList;
    }
}
