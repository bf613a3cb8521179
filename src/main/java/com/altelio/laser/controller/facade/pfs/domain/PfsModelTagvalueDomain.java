/*
 * Holds one pfs_model_tagvalue row; each property maps to the snake_case column of the same name,
 * as the repository's SQL and row mapper expect.
 */
package com.altelio.laser.controller.facade.pfs.domain;

import lombok.Getter;
import lombok.Setter;

// 模板标签数据集合
@Getter
@Setter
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
}
