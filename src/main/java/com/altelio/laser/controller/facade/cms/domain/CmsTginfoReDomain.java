/*
 * Holds one cms_tginfo site row, filled by BeanPropertyRowMapper from the columns whose snake_case
 * names match these properties.
 */
package com.altelio.laser.controller.facade.cms.domain;

import lombok.Getter;
import lombok.Setter;

// 站点
@Getter
@Setter
public class CmsTginfoReDomain {
    private String tginfoCode;
    private String memberCode;
    private String memberName;
    private String tenantCode;
    private String proappCode;
    private String channelCode;
}
