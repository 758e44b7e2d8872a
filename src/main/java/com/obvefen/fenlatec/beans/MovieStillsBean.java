/*
 * Stills card: the shared movie header plus still images of MovieBean's MovieStill type, with
 * source labels named sources.
 */
package com.obvefen.fenlatec.beans;

import java.util.List;

/**
 * 电影剧照
 */
public class MovieStillsBean extends MovieInfoBean {

    private List<MovieBean.MovieStill> stills;
    private List<String> sources;

    public List<MovieBean.MovieStill> getStills() {
        return stills;
    }

    public List<String> getSources() {
        return sources;
    }
}
