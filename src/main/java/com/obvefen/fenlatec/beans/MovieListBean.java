/*
 * A list of movies for a chat query, each item holding summary fields for a list row, plus the
 * reply's source labels.
 */
package com.obvefen.fenlatec.beans;

import java.util.List;

/**
 * 电影列表
 */
public class MovieListBean extends BaseBean {

    private List<MovieItemBean> movieList;
    private List<String> sources;

    public List<MovieItemBean> getMovieList() {
        return movieList;
    }

    public List<String> getSources() {
        return sources;
    }

    /**
     * Mirrors MovieBean's scalar fields except plot, movieCriticCount and hasTicket, and has no
     * nested lists; movieId is the same key that MovieBean carries.
     */
    public static class MovieItemBean {

        private String movieId;
        private String name;
        private String logoUrl;
        private String releaseType;
        /**
         * The rating is a string here too, as in MovieBean.
         */
        private String rate;
        private String movieType;
        private String playDuration;
        private String releaseTime;
        private String country;

        public String getMovieId() {
            return movieId;
        }

        public String getName() {
            return name;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getReleaseType() {
            return releaseType;
        }

        public String getRate() {
            return rate;
        }

        public String getMovieType() {
            return movieType;
        }

        public String getPlayDuration() {
            return playDuration;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public String getCountry() {
            return country;
        }
    }
}
