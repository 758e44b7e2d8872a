/*
 * Nearby search: a location string and the category of place to search for, both read-only.
 */
package com.obvefen.fenlatec.beans;

/**
 * 附近，location为"纬度,经度"
 */
public class NearbyBean extends BaseBean {

    private String location;
    private String category;

    public String getLocation() {
        return location;
    }

    public String getCategory() {
        return category;
    }
}
