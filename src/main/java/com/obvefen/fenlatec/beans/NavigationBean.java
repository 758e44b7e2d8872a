/*
 * Route request with a starting point and a list of candidate destinations; each place carries
 * name, address, city and a location string. Destinations can be edited and flagged as the current
 * location, while the source is read-only.
 */
package com.obvefen.fenlatec.beans;

import java.util.List;

/**
 * 导航/路线规划，location为"纬度,经度"
 */
public class NavigationBean extends BaseBean {

    private List<DestinationBean> destList;
    private LocationInfo source;

    public List<DestinationBean> getDestList() {
        return destList;
    }

    public LocationInfo getSource() {
        return source;
    }

    /**
     * Every field except distance has a setter, so a destination can be built or changed locally,
     * for example flagged through setCurrentLoction.
     */
    public static class DestinationBean {

        private String name;
        private String address;
        private String location;
        private String city;
        private String distance;
        /**
         * Defaults to false and changes only through setCurrentLoction; nothing here derives it
         * from location.
         */
        private boolean currentLoction;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistance() {
            return distance;
        }

        public boolean isCurrentLoction() {
            return currentLoction;
        }

        public void setCurrentLoction(boolean currentLoction) {
            this.currentLoction = currentLoction;
        }
    }

    /**
     * The same place fields as a destination, without distance or the current-location flag, and
     * with no setters.
     */
    public static class LocationInfo {

        private String name;
        private String address;
        private String location;
        private String city;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getLocation() {
            return location;
        }

        public String getCity() {
            return city;
        }
    }
}
