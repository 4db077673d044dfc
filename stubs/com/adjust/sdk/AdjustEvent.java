// Stand-in for the Adjust SDK's AdjustEvent: an event token with an optional order id and revenue.
package com.adjust.sdk;

public class AdjustEvent {
    private final String token;
    private String orderId;
    private Double revenue;
    private String currency;

    public AdjustEvent(String eventToken) {
        this.token = eventToken;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public String getToken() {
        return token;
    }

    public String getOrderId() {
        return orderId;
    }

    /** Null until setRevenue. */
    public Double getRevenue() {
        return revenue;
    }

    @Override
    public String toString() {
        return "AdjustEvent(" + token + ", order " + orderId + ", " + revenue + " " + currency + ")";
    }
}
