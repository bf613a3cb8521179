package com.altelio.laser.controller.core.bean;

// 保存、更新、删除的 JSON 应答
public class HtmlJsonReBean {
    public static final String ERRORCODE = "error";

    private boolean success = true;
    private String errorCode;
    private String msg;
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

    public boolean isSuccess() {
        return this.success;
    }

    public String getErrorCode() {
        return this.errorCode;
    }

    public String getMsg() {
        return this.msg;
    }

    public Object getDataObj() {
        return this.dataObj;
    }

    public void setDataObj(Object dataObj) {
        this.dataObj = dataObj;
    }
}
