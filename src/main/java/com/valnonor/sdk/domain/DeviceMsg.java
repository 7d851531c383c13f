package com.valnonor.sdk.domain;

/**
 * The device id (imeil) and the device type sent with logins and payments.
 */
public class DeviceMsg {
    public String imeil;
    public String device;

    @Override
    public String toString() {
        return device + ":" + imeil;
    }
}
