/*
 * Holds the current position: latitude and longitude as doubles, plus street, address and city
 * text. Unlike the chat beans it does not extend BaseBean, and every field has a setter.
 */
package com.obvefen.fenlatec.beans;

/**
 * 当前定位
 */
public class MapBean {

    /**
     * Both coordinates default to 0.0 until set, so an unfilled bean reads as position 0,0.
     */
    private double latitude;
    private double longitude;
    private String street;
    private String address;
    private String city;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
