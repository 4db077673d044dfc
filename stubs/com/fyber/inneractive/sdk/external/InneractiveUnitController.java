// Stand-in for the Fyber Inneractive SDK's InneractiveUnitController: what an ad spot shows its ad with.
package com.fyber.inneractive.sdk.external;

public interface InneractiveUnitController {
}
