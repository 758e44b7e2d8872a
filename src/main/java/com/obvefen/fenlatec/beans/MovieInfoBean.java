/*
 * Common header for movie sub-cards: ID, name, rating and release time, all read-only strings. The
 * stills, staff, review and awards beans extend it.
 */
package com.obvefen.fenlatec.beans;

/**
 * 电影卡片头部的信息（编号、名称、评分、上映时间），剧照、演职人员、影评、获奖卡片共用
 */
public class MovieInfoBean extends BaseBean {

    private String movieId;
    private String name;
    private String rate;
    private String releaseTime;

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
}
