/*
 * Holds one page of deal rows plus the current and total page numbers. Nothing here assigns a
 * field; every value is only read through a getter, so whatever builds an instance must fill the
 * fields directly by their names.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * One page of the account deals ("c" of the getDeals answer).
 */
public class DealResult {
    private List<ListsBean> lists;
    private int now_page;
    private int total_page;

    public List<ListsBean> getLists() {
        return lists;
    }

    public int getNow_page() {
        return now_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    /**
     * Each row's fields, prices and time included, are kept as text exactly as received.
     */
    public static class ListsBean {
        private String gamename;
        private String pic1;
        private String server;
        private String time;
        private String prices;
        private String title;
        /** "0" Android, "1" iOS, "2" both. */
        private String devicetype;

        public String getGamename() {
            return gamename;
        }

        public String getPic1() {
            return pic1;
        }

        public String getServer() {
            return server;
        }

        public String getTime() {
            return time;
        }

        public String getPrices() {
            return prices;
        }

        public String getTitle() {
            return title;
        }

        public String getDevicetype() {
            return devicetype;
        }
    }
}
