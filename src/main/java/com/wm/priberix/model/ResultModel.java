package com.wm.priberix.model;

import com.priberix.framework.other.INoConfuse;

/**
 * 返回数据&错误信息模型
 * 
 */
class ResultModel implements INoConfuse{
    public Object data;
    public Error error;

    public static class Error implements INoConfuse {
        String code;
        String message;
    }
}
