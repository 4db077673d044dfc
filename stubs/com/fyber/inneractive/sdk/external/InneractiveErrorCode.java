// Stand-in for the Fyber Inneractive SDK's InneractiveErrorCode: why an ad request failed.
package com.fyber.inneractive.sdk.external;

public enum InneractiveErrorCode {
    NO_FILL,
    SERVER_INTERNAL_ERROR,
    INVALID_INPUT,
    SDK_NOT_INITIALIZED
}
