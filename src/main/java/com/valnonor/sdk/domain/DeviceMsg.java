package com.valnonor.sdk.domain;

/**
 * The device id (imei) and the device type sent with logins and payments.
 */
public class DeviceMsg {
    public String imei;
    public String device;

    @Override
    public String toString() {
        // The device type, a colon and the imei; a null part prints as "null".
        return device + ":" + imei;
    }
}
