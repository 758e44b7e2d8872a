/*
 * Lists cinemas for a chat reply, each with name, address, per-capita price, distance, logo, link
 * and tag, plus the reply's source labels.
 */
package com.obvefen.fenlatec.beans;

import java.util.List;

/**
 * 影院
 */
public class MovieCinemaBean extends BaseBean {

    private List<CinemaItemBean> cinema;
    private List<String> sources;

    public List<CinemaItemBean> getCinema() {
        return cinema;
    }

    public List<String> getSources() {
        return sources;
    }

    /**
     * Every value is a string as received, including distance and per-capita price, so sorting by
     * them requires parsing first.
     */
    public static class CinemaItemBean {

        private String cinemaName;
        private String address;
        private String perCapita;
        private String distance;
        private String logoUrl;
        private String url;
        private String tag;

        public String getCinemaName() {
            return cinemaName;
        }

        public String getAddress() {
            return address;
        }

        public String getPerCapita() {
            return perCapita;
        }

        public String getDistance() {
            return distance;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getTag() {
            return tag;
        }
    }
}
