/*
 * Stores install attribution values as plain fields: a referrer string, an install version string,
 * an instant flag and four long timestamps. Getters and setters copy values in and out unchanged,
 * with no parsing or validation.
 */
package com.renneno.grimdefender.json;

public class JInstallDataGoogle {
    /**
     * Kept as the raw string received; no part of it is split out or decoded here.
     */
    private String install_referrer;

    private String install_version;

    /**
     * A boolean that defaults to false, so a flag never set reads the same as one set to false.
     */
    private boolean google_play_instant_param;

    /**
     * The four timestamps are independent longs that default to 0. The plain and server pairs are
     * separate fields, so one can be set while the other stays 0, and nothing here converts or
     * compares them.
     */
    private long referrer_click_timestamp_seconds;

    private long install_begin_timestamp_seconds;

    private long referrer_click_timestamp_server_seconds;

    private long install_begin_timestamp_server_seconds;

    public long getInstall_begin_timestamp_seconds() {
        return install_begin_timestamp_seconds;
    }

    public long getInstall_begin_timestamp_server_seconds() {
        return install_begin_timestamp_server_seconds;
    }

    public String getInstall_referrer() {
        return install_referrer;
    }

    public String getInstall_version() {
        return install_version;
    }

    public long getReferrer_click_timestamp_seconds() {
        return referrer_click_timestamp_seconds;
    }

    public long getReferrer_click_timestamp_server_seconds() {
        return referrer_click_timestamp_server_seconds;
    }

    public boolean isGoogle_play_instant_param() {
        return google_play_instant_param;
    }

    public void setGoogle_play_instant_param(boolean google_play_instant_param) {
        this.google_play_instant_param = google_play_instant_param;
    }

    public void setInstall_begin_timestamp_seconds(long install_begin_timestamp_seconds) {
        this.install_begin_timestamp_seconds = install_begin_timestamp_seconds;
    }

    public void setInstall_begin_timestamp_server_seconds(long install_begin_timestamp_server_seconds) {
        this.install_begin_timestamp_server_seconds = install_begin_timestamp_server_seconds;
    }

    public void setInstall_referrer(String install_referrer) {
        this.install_referrer = install_referrer;
    }

    public void setInstall_version(String install_version) {
        this.install_version = install_version;
    }

    public void setReferrer_click_timestamp_seconds(long referrer_click_timestamp_seconds) {
        this.referrer_click_timestamp_seconds = referrer_click_timestamp_seconds;
    }

    public void setReferrer_click_timestamp_server_seconds(long referrer_click_timestamp_server_seconds) {
        this.referrer_click_timestamp_server_seconds = referrer_click_timestamp_server_seconds;
    }
}
