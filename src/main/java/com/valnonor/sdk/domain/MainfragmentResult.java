/*
 * Models the home page answer as a tree: the top level keeps the code a and the body c, which
 * splits into player, rebate and activity parts. No field is assigned here, so each part must be
 * filled in by name, and any part left out reads back as null.
 */
package com.valnonor.sdk.domain;

/**
 * The home page's answer: the player (uinfo), the game's rebate text (ginfo) and its current
 * activity (post).
 */
public class MainfragmentResult {
    private String a;
    private CBean c;

    public String getA() {
        return a;
    }

    public CBean getC() {
        return c;
    }

    /**
     * A caller must check getC and each part for null before reading a player, rebate or post
     * field.
     */
    public static class CBean {
        private UinfoBean uinfo;
        private GinfoBean ginfo;
        private PostBean post;

        public UinfoBean getUinfo() {
            return uinfo;
        }

        public GinfoBean getGinfo() {
            return ginfo;
        }

        public PostBean getPost() {
            return post;
        }
    }

    public static class UinfoBean {
        private String nicename;
        private String avatar;
        private String money;
        private String id_card;

        public String getNicename() {
            return nicename;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMoney() {
            return money;
        }

        public String getId_card() {
            return id_card;
        }
    }

    public static class GinfoBean {
        private String fanli;

        public String getFanli() {
            return fanli;
        }
    }

    public static class PostBean {
        private String url;
        private String t_desc;

        public String getUrl() {
            return url;
        }

        public String getT_desc() {
            return t_desc;
        }
    }
}
