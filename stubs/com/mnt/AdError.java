// Stand-in for the Mnt (Batmobi) SDK's AdError: why a request failed.
package com.mnt;

public class AdError {
    private final int errorCode;
    private final String message;

    AdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "AdError(" + errorCode + ", " + message + ")";
    }
}
