package com.altelio.laser.controller.facade.pfs.domain;

// 模板标签数据集合
public class PfsModelTagvalueDomain {
    private Integer modelTagvalueId;
    private String modelTagvalueCode;
    // 位置, index1 为站点首页
    private String modelTagvalueSv;
    // 站点 tginfoCode
    private String modelTagvalueSv1;
    private String channelCode;
    private String memberCode;
    private String memberName;
    private String tenantCode;
    private Integer dataState;

    public Integer getModelTagvalueId() {
        return this.modelTagvalueId;
    }

    public void setModelTagvalueId(Integer modelTagvalueId) {
        this.modelTagvalueId = modelTagvalueId;
    }

    public String getModelTagvalueCode() {
        return this.modelTagvalueCode;
    }

    public void setModelTagvalueCode(String modelTagvalueCode) {
        this.modelTagvalueCode = modelTagvalueCode;
    }

    public String getModelTagvalueSv() {
        return this.modelTagvalueSv;
    }

    public void setModelTagvalueSv(String modelTagvalueSv) {
        this.modelTagvalueSv = modelTagvalueSv;
    }

    public String getModelTagvalueSv1() {
        return this.modelTagvalueSv1;
    }

    public void setModelTagvalueSv1(String modelTagvalueSv1) {
        this.modelTagvalueSv1 = modelTagvalueSv1;
    }

    public String getChannelCode() {
        return this.channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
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

    public Integer getDataState() {
        return this.dataState;
    }

    public void setDataState(Integer dataState) {
        this.dataState = dataState;
    }
}
