package com.altelio.laser.controller.facade.cms.domain;

// 站点
public class CmsTginfoReDomain {
    private String tginfoCode;
    private String memberCode;
    private String memberName;
    private String tenantCode;
    private String proappCode;
    private String channelCode;

    public String getTginfoCode() {
        return this.tginfoCode;
    }

    public void setTginfoCode(String tginfoCode) {
        this.tginfoCode = tginfoCode;
    }

    public String getMemberCode() {
        return this.memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getMemberName() {
        return this.memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getTenantCode() {
        return this.tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getProappCode() {
        return this.proappCode;
    }

    public void setProappCode(String proappCode) {
        this.proappCode = proappCode;
    }

    public String getChannelCode() {
        return this.channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }
}
