/*
 * Flight or train query: origin, destination, date and weekday as strings, a trafficType field, a
 * link URL and source labels, all read-only.
 */
package com.obvefen.fenlatec.beans;

import java.util.List;

/**
 * 交通（飞机/火车）
 */
public class TrafficBean extends BaseBean {

    private String from;
    private String to;
    private String date;
    private String week;
    private List<String> sources;
    private String trafficType;
    private String url;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public List<String> getSources() {
        return sources;
    }

    public String getTrafficType() {
        return trafficType;
    }

    public String getUrl() {
        return url;
    }
}
