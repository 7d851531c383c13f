package com.valnonor.sdk.domain;

import java.util.List;

/**
 * One page of the game's gifts as the player sees them: claimed ones with their code, others with
 * how many are left.
 */
public class GiftResult {
    private int now_page;
    private int total_page;
    /**
     * One page only; now_page and total_page tell whether more follow.
     */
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

    public static class ListsBean {
        private String id;
        private String name;
        private String excerpt;
        private String instructions;
        /** "1" once this player has claimed the gift. */
        private String getstatus;
        /**
         * Only meaningful once getstatus is "1".
         */
        private String code;
        private String part_num;
        /** What is left, as a whole percentage. */
        private String percentage;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getExcerpt() {
            return excerpt;
        }

        public String getInstructions() {
            return instructions;
        }

        public String getGetstatus() {
            return getstatus;
        }

        public String getCode() {
            return code;
        }

        public String getPart_num() {
            return part_num;
        }

        public String getPercentage() {
            return percentage;
        }
    }
}
