// Replacement for XUpdate's UpdateError: an update failure with its code.
package com.xuexiang.xupdate.entity;

public class UpdateError extends RuntimeException {

    private final int mCode;

    public UpdateError(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
