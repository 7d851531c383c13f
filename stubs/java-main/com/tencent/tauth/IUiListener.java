package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's IUiListener (QQ sign-in is not served by Maven Central): how the
 * QQ SDK answers a request.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
