package com.priberix.module.im.pages.vo;

/**
 * 问题的回答；回答本身由服务器作为聊天消息推送
 */
public class IMQuestionAnswerVO {

}
