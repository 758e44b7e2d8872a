/*
 * Reviews card: the shared movie header plus review entries of MovieBean's review type, with
 * source labels under the name sourceList.
 */
package com.obvefen.fenlatec.beans;

import java.util.List;

/**
 * 电影影评
 */
public class MovieCriticBean extends MovieInfoBean {

    private List<MovieBean.MovieCritic> criticList;
    private List<String> sourceList;

    public List<MovieBean.MovieCritic> getCriticList() {
        return criticList;
    }

    public List<String> getSourceList() {
        return sourceList;
    }
}
