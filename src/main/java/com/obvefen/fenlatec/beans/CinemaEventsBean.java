/*
 * Models a movie's showtimes as a three-level tree: cinemas, each with ticket sites, each with a
 * list of time and price entries. The name and the date list sit beside the cinema list at the top
 * level, and every level is read through getters only.
 */
package com.obvefen.fenlatec.beans;

import java.util.List;

/**
 * 影院场次
 */
public class CinemaEventsBean {

    private String name;
    private List<String> dateList;
    private List<Cinema> dataList;

    public String getName() {
        return name;
    }

    public List<String> getDateList() {
        return dateList;
    }

    public List<Cinema> getDataList() {
        return dataList;
    }

    /**
     * One cinema with its per-capita price, its distance as a string, its recent showings and the
     * ticket sites that list them.
     */
    public static class Cinema {

        private String cinemaName;
        private String perCapita;
        private String address;
        private String distance;
        private List<String> recentEvents;
        private List<PriceSite> priceSiteList;

        public String getCinemaName() {
            return cinemaName;
        }

        public String getPerCapita() {
            return perCapita;
        }

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }

        public List<String> getRecentEvents() {
            return recentEvents;
        }

        public List<PriceSite> getPriceSiteList() {
            return priceSiteList;
        }

        /**
         * A ticket site's name and the time and price entries it offers.
         */
        public static class PriceSite {

            private String websiteName;
            private List<PriceItem> priceList;

            public String getWebsiteName() {
                return websiteName;
            }

            public List<PriceItem> getPriceList() {
                return priceList;
            }

            /**
             * isLogo is public with no accessor, so callers read and write it directly; time,
             * price and url are exposed through getters only.
             */
            public static class PriceItem {

                public boolean isLogo;
                private String time;
                private String price;
                private String url;

                public String getTime() {
                    return time;
                }

                public String getPrice() {
                    return price;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
