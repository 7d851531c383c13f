/*
 * Holds a page of guide and news rows with its page numbers. No field is assigned here, so the
 * values must be filled in directly by field name, and every getter returns them unchanged, null
 * included.
 */
package com.valnonor.sdk.domain;

import java.util.List;

/**
 * One page of guides and news: the rows and the page numbers.
 */
public class GongLueResult {
    private int now_page;
    private int total_page;
    private List<ListsBean> lists;

    public int getNow_page() {
        return now_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    /**
     * Every row field, time included, is plain text.
     */
    public static class ListsBean {
        private String post_title;
        private String tag;
        private String pic;
        private String time;
        private String url;

        public String getPost_title() {
            return post_title;
        }

        public String getTag() {
            return tag;
        }

        public String getPic() {
            return pic;
        }

        public String getTime() {
            return time;
        }

        public String getUrl() {
            return url;
        }
    }
}
