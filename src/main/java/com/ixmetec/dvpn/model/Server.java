/*
 * Immutable value for one server row: display fields, the ovpn string with its user name and
 * password, the protocols string and the group name. It has no behaviour beyond its getters.
 * SharedPreference writes each field under its own key and rebuilds an instance from them, and the
 * server picker treats two instances as the same server when country and ip are equal, not when
 * the references match.
 */
package com.ixmetec.dvpn.model;

/**
 * One server row. flagUrl and signalUrl hold drawable ids as decimal strings, description the
 * chisel host and countryName the country code.
 */
public class Server {
    private final String country;
    private final String flagUrl;
    private final String ovpn;
    private final String signalUrl;
    private final String ip;
    private final String ovpnUserName;
    private final String ovpnUserPassword;
    private final String protocols;
    private final String description;
    private final String countryName;
    private final String groupName;

    /**
     * All eleven parameters are Strings, so swapped arguments still compile; callers such as
     * SharedPreference.getServer must keep exactly this order. No value is checked, so nulls are
     * stored as given.
     */
    public Server(String country, String flagUrl, String ovpn, String signalUrl, String ip,
                  String ovpnUserName, String ovpnUserPassword, String protocols,
                  String description, String countryName, String groupName) {
        this.country = country;
        this.flagUrl = flagUrl;
        this.ovpn = ovpn;
        this.signalUrl = signalUrl;
        this.ip = ip;
        this.ovpnUserName = ovpnUserName;
        this.ovpnUserPassword = ovpnUserPassword;
        this.protocols = protocols;
        this.description = description;
        this.countryName = countryName;
        this.groupName = groupName;
    }

    public String getCountry() {
        return country;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public String getOvpn() {
        return ovpn;
    }

    public String getSignalUrl() {
        return signalUrl;
    }

    public String getIp() {
        return ip;
    }

    public String getOvpnUserName() {
        return ovpnUserName;
    }

    public String getOvpnUserPassword() {
        return ovpnUserPassword;
    }

    public String getProtocols() {
        return protocols;
    }

    public String getDescription() {
        return description;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getGroupName() {
        return groupName;
    }
}
