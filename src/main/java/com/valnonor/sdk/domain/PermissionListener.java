package com.valnonor.sdk.domain;

import java.util.List;

/**
 * The answer to a runtime permission request: all granted, or the denied permissions in the
 * order they were asked for.
 */
public interface PermissionListener {
    void onGranted();

    /**
     * Receives only the refused permissions.
     */
    void onDenied(List<String> deniedPermissions);
}
