/*
 * Holds one tenant's code and display name as plain strings with getters and setters; there is no
 * validation, so either may be null.
 */
package com.paytm.paytmwalletekyc.bean;

/**
 * One tenant of the api/Tenants/v1 answer.
 */
public class TenantBean {

    private String tenantCode;
    private String tenantName;

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

}
