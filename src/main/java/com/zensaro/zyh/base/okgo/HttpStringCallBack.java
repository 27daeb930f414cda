/*
 * Reports a request's outcome: raw success text, or error code plus message.
 */
package com.zensaro.zyh.base.okgo;

public interface HttpStringCallBack {

    void onSuccess(String successJson);

    void onFailure(int errorCode, String errorMessage);

}
