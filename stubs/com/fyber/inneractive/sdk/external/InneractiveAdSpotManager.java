// Stand-in for the Fyber Inneractive SDK's InneractiveAdSpotManager: the factory of ad spots.
package com.fyber.inneractive.sdk.external;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InneractiveAdSpotManager {
    private static final InneractiveAdSpotManager instance = new InneractiveAdSpotManager();

    /** Every spot created, in order. */
    public final List<InneractiveAdSpot> spots = Collections.synchronizedList(new ArrayList<InneractiveAdSpot>());

    public static InneractiveAdSpotManager get() {
        return instance;
    }

    public InneractiveAdSpot createSpot() {
        InneractiveAdSpot spot = new InneractiveAdSpot();
        spots.add(spot);
        return spot;
    }
}
