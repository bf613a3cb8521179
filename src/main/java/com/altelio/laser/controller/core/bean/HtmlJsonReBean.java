/*
 * Answers a write as JSON: the one-argument constructor leaves success true and holds dataObj,
 * while the two-argument one sets success false with a code and message; only dataObj has a
 * setter.
 */
package com.altelio.laser.controller.core.bean;

import lombok.Getter;
import lombok.Setter;

// 保存、更新、删除的 JSON 应答
@Getter
public class HtmlJsonReBean {
    public static final String ERRORCODE = "error";

    private boolean success = true;
    private String errorCode;
    private String msg;
    @Setter
    private Object dataObj;

    // 成功
    public HtmlJsonReBean(Object dataObj) {
        this.dataObj = dataObj;
    }

    // 失败
    public HtmlJsonReBean(String errorCode, String msg) {
        this.success = false;
        this.errorCode = errorCode;
        this.msg = msg;
    }
}
