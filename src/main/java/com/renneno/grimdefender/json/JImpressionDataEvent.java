/*
 * Holds one ad impression report as flat fields. Identifiers, placement, network and currency are
 * strings; revenue figures and one latency are doubles; the other latency is a long and the
 * conversion value an int. Every field has a getter and setter that pass the value straight
 * through, and nothing is derived or checked. Unset strings read null and unset numbers read zero,
 * so a real zero cannot be told apart from a value never filled in.
 */
package com.renneno.grimdefender.json;

public class JImpressionDataEvent {

    private String adUnit;

    private String format;

    private String country;

    /**
     * A double with no currency attached; the unit is held only in the separate currency string.
     */
    private double revenue;

    private String placement;

    private String networkPlacement;

    private String adNetwork;

    private String instanceId;

    private String instanceName;

    private String auctionId;

    private String segmentName;

    private String ab;

    private String creativeId;

    private String dspId;

    private String dspName;

    /**
     * Kept apart from revenue; nothing here adds one into the other, so both must be set
     * independently.
     */
    private double lifetimeRevenue;

    private String currency;

    /**
     * Stored as an opaque string; this class never reads, parses or transforms it.
     */
    private String encryptedCPM;

    /**
     * Held as text rather than a number, so no numeric rules apply to it here.
     */
    private String precision;

    private String mediator;

    /**
     * This double and requestLatencyMillis below are separate fields with no conversion between
     * them; setting one leaves the other unchanged.
     */
    private double requestLatency;

    private long requestLatencyMillis;

    /**
     * An int that defaults to 0 when never set.
     */
    private int conversionValue;

    public String getAb() {
        return ab;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public int getConversionValue() {
        return conversionValue;
    }

    public String getCountry() {
        return country;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDspId() {
        return dspId;
    }

    public String getDspName() {
        return dspName;
    }

    public String getEncryptedCPM() {
        return encryptedCPM;
    }

    public String getFormat() {
        return format;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public double getLifetimeRevenue() {
        return lifetimeRevenue;
    }

    public String getMediator() {
        return mediator;
    }

    public String getNetworkPlacement() {
        return networkPlacement;
    }

    public String getPlacement() {
        return placement;
    }

    public String getPrecision() {
        return precision;
    }

    public double getRequestLatency() {
        return requestLatency;
    }

    public long getRequestLatencyMillis() {
        return requestLatencyMillis;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getSegmentName() {
        return segmentName;
    }

    public void setAb(String ab) {
        this.ab = ab;
    }

    public void setAdNetwork(String adNetwork) {
        this.adNetwork = adNetwork;
    }

    public void setAdUnit(String adUnit) {
        this.adUnit = adUnit;
    }

    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    public void setConversionValue(int conversionValue) {
        this.conversionValue = conversionValue;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDspId(String dspId) {
        this.dspId = dspId;
    }

    public void setDspName(String dspName) {
        this.dspName = dspName;
    }

    public void setEncryptedCPM(String encryptedCPM) {
        this.encryptedCPM = encryptedCPM;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public void setLifetimeRevenue(double lifetimeRevenue) {
        this.lifetimeRevenue = lifetimeRevenue;
    }

    public void setMediator(String mediator) {
        this.mediator = mediator;
    }

    public void setNetworkPlacement(String networkPlacement) {
        this.networkPlacement = networkPlacement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setPrecision(String precision) {
        this.precision = precision;
    }

    public void setRequestLatency(double requestLatency) {
        this.requestLatency = requestLatency;
    }

    public void setRequestLatencyMillis(long requestLatencyMillis) {
        this.requestLatencyMillis = requestLatencyMillis;
    }

    public void setRevenue(double revenue) {
        this.revenue = revenue;
    }

    public void setSegmentName(String segmentName) {
        this.segmentName = segmentName;
    }
}
