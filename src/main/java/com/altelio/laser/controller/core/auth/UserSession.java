package com.altelio.laser.controller.core.auth;

import java.io.Serializable;

// 登录用户, 存于 HTTP session
public class UserSession implements Serializable {
    private static final long serialVersionUID = 1L;

    private String companyCode;
    private String userinfoParentCode;
    // buy: 买家, company: 企业
    private String userinfoQuality;
    private String userPcode;

    public String getCompanyCode() {
        return this.companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getUserinfoParentCode() {
        return this.userinfoParentCode;
    }

    public void setUserinfoParentCode(String userinfoParentCode) {
        this.userinfoParentCode = userinfoParentCode;
    }

    public String getUserinfoQuality() {
        return this.userinfoQuality;
    }

    public void setUserinfoQuality(String userinfoQuality) {
        this.userinfoQuality = userinfoQuality;
    }

    public String getUserPcode() {
        return this.userPcode;
    }

    public void setUserPcode(String userPcode) {
        this.userPcode = userPcode;
    }
}
