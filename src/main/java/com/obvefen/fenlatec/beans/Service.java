/*
 * One service entry from a reply, with type, score, area, parsedata and label. All are strings
 * with setters, and the class has no behaviour.
 */
package com.obvefen.fenlatec.beans;

/**
 * 服务返回的单个服务项
 */
public class Service {

    private String type;
    /**
     * The score is text, so ranking several services by it needs a numeric parse first.
     */
    private String score;
    private String area;
    private String parsedata;
    private String label;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getParsedata() {
        return parsedata;
    }

    public void setParsedata(String parsedata) {
        this.parsedata = parsedata;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
