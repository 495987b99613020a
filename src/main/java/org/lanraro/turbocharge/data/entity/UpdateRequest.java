/*
 * Holds four request values set one by one through setters; the fields stay null or 0 until set.
 */
package org.lanraro.turbocharge.data.entity;

/**
 * The values UpdateController sends with CheckUpdate.
 */
public class UpdateRequest {
    private String token;
    private String mobileNumber;
    private int appVersion;
    /**
     * Has a setter but no getter, so nothing in this class reads it back.
     */
    private int buildTypeId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setBuildTypeId(int buildTypeId) {
        this.buildTypeId = buildTypeId;
    }
}
