// Stand-in for the Tapjoy SDK's TJActionRequest: the purchase or reward request a placement's content
// may make. This stand-in's content makes none.
package com.tapjoy;

public interface TJActionRequest {
}
