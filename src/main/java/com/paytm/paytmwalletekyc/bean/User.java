package com.paytm.paytmwalletekyc.bean;

/**
 * One agent as kept in the users table (UserTable).
 */
public class User {

    private String userId;
    private String password;
    private String imei;
    private String maxOfflineRecord;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Kept as text; UserTable parses it into the integer column.
     */
    public String getMaxOfflineRecord() {
        return maxOfflineRecord;
    }

    public void setMaxOfflineRecord(String maxOfflineRecord) {
        this.maxOfflineRecord = maxOfflineRecord;
    }

}
