package com.obvefen.fenlatec.beans;

import java.util.List;

/**
 * 电影演职人员
 */
public class MovieStaffsBean extends BaseBean {

    private String movieId;
    private String name;
    private String rate;
    private String releaseTime;
    private List<MovieBean.Staff> staffs;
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

    public List<MovieBean.Staff> getStaffs() {
        return staffs;
    }

    public List<String> getSourceList() {
        return sourceList;
    }
}
