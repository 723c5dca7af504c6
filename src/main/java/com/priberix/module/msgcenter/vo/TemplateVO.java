/*
 * Holds a message template's parameter object, which the getter returns and the setter replaces.
 */
package com.priberix.module.msgcenter.vo;

/**
 * 消息模板
 */
public class TemplateVO {

    private TemplateParam templateParam;

    public TemplateParam getTemplateParam() {
        return templateParam;
    }

    public void setTemplateParam(TemplateParam templateParam) {
        this.templateParam = templateParam;
    }
}
