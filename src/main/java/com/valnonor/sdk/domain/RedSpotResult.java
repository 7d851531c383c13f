/*
 * Maps the red-spot answer to nested beans: the body c holds one bean per user center section,
 * with int counts that read as 0 when never set. No field is assigned here; they are read only
 * through getters.
 */
package com.valnonor.sdk.domain;

/**
 * The server's red-spot counts per section of the user center ("c" of the getRedSpot answer).
 */
public class RedSpotResult {
    private CBean c;

    public CBean getC() {
        return c;
    }

    public static class CBean {
        private ServerBean server;
        private CardBean card;
        /**
         * transaction and posts share the one-count LogBean type, while card also carries a total
         * next to its log count.
         */
        private LogBean transaction;
        private LogBean posts;

        public ServerBean getServer() {
            return server;
        }

        public CardBean getCard() {
            return card;
        }

        public LogBean getTransaction() {
            return transaction;
        }

        public LogBean getPosts() {
            return posts;
        }
    }

    public static class ServerBean {
        private int open;
        private int future;

        public int getOpen() {
            return open;
        }

        public int getFuture() {
            return future;
        }
    }

    public static class CardBean {
        private int total;
        private int log;

        public int getTotal() {
            return total;
        }

        public int getLog() {
            return log;
        }
    }

    public static class LogBean {
        private int log;

        public int getLog() {
            return log;
        }
    }
}
