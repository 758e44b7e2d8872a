/*
 * Staff card: the shared movie header plus cast and crew entries of MovieBean's Staff type, with
 * source labels named sourceList.
 */
package com.obvefen.fenlatec.beans;

import java.util.List;

/**
 * 电影演职人员
 */
public class MovieStaffsBean extends MovieInfoBean {

    private List<MovieBean.Staff> staffs;
    private List<String> sourceList;

    public List<MovieBean.Staff> getStaffs() {
        return staffs;
    }

    public List<String> getSourceList() {
        return sourceList;
    }
}
