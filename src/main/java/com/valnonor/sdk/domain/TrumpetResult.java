package com.valnonor.sdk.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's answer about the player's sub-accounts (trumpets): its code and message as text
 * and the sub-accounts it holds.
 */
public class TrumpetResult {
    /**
     * Code and message stay text here, unlike ResultCode's int code.
     */
    @SerializedName("a")
    private String code;
    @SerializedName("b")
    private String msg;
    @SerializedName("c")
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }
}
