/*
 * A place result with its name and address, both read-only.
 */
package com.obvefen.fenlatec.beans;

/**
 * 位置
 */
public class LocationBean extends BaseBean {

    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
