/*
 * Wraps one MovieBean detail together with related video entries and a list of source strings. The
 * related data sits in a static nested class, so it can be built without an outer instance.
 */
package com.obvefen.fenlatec.beans;

import java.io.Serializable;
import java.util.List;

public class MovieSingleBean extends  BaseBean implements  Serializable{

    private MovieBean  detail;

    /**
     * Holds a RelatedInfo object, not a java.util.Map, and is null until setRelateMap is called.
     */
    private RelatedInfo relateMap;

    public MovieBean getDetail() {
        return detail;
    }

    public void setDetail(MovieBean detail) {
        this.detail = detail;
    }

    public RelatedInfo getRelateMap() {
        return relateMap;
    }

    public void setRelateMap(RelatedInfo relateMap) {
        this.relateMap = relateMap;
    }

    /**
     * Static, unlike the inner classes of ImageRecognitionBean, so new
     * MovieSingleBean.RelatedInfo() works on its own.
     */
    public static class RelatedInfo implements Serializable {
        private List<MovieBean.MovieVideoBean> movieVideoList;
        private List<String> sourceList;

        public List<MovieBean.MovieVideoBean> getMovieVideoList() {
            return movieVideoList;
        }

        public void setMovieVideoList(List<MovieBean.MovieVideoBean> movieVideoList) {
            this.movieVideoList = movieVideoList;
        }

        public List<String> getSourceList() {
            return sourceList;
        }

        public void setSourceList(List<String> sourceList) {
            this.sourceList = sourceList;
        }
    }
}
