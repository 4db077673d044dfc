// Stand-in for the AdColony SDK's AdColonyZone: the zone handed to onRequestNotFilled.
package com.adcolony.sdk;

public class AdColonyZone {
    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public String toString() {
        return "AdColonyZone(" + zoneId + ")";
    }
}
