package com.altelio.laser.controller.core.auth;

import lombok.Getter;
import lombok.Setter;

// 登录用户, 存于 HTTP session
@Getter
@Setter
public class UserSession {
    /**
     * Read back by SpringmvcController.getUserSession; any field may be null.
     */
    private String companyCode;
    private String userinfoParentCode;
    // buy: 买家, company: 企业
    private String userinfoQuality;
    private String userPcode;
}
