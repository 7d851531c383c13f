package com.valnonor.sdk.domain;

import java.util.List;

/**
 * One page of the server list ("c" of the getServerList answer).
 */
public class ServerResult {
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

    public static class ListsBean {
        /** Set on the end-marker row the list adds after the last page. */
        public boolean isOver;
        private String servername;
        private String day;
        private String hour;

        public String getServername() {
            return servername;
        }

        public String getDay() {
            return day;
        }

        public String getHour() {
            return hour;
        }
    }
}
