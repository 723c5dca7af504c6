package com.priberix.module.im.net;

/**
 * 网络请求的常量
 */
public class ApiConst {

    /** IM 接口地址的设置：设置了系统属性 priberix.im.apiBaseUrl 时用它代替这里的地址（在首次用到本类前设置） */
    public static final String API_BASE_URL = System.getProperty("priberix.im.apiBaseUrl", "http://api-im.example");

    /** IM 图片服务地址的设置：系统属性 priberix.im.imgBaseUrl */
    public static final String IMG_BASE_URL = System.getProperty("priberix.im.imgBaseUrl", "http://fss-im.example");

    /**
     * 客户端建立会话
     */
    public static final String GET_SESSION = API_BASE_URL + "/session/getSession";

    /**
     * 客户端获取接待服务器
     */
    public static final String GET_SERVER_LIST = API_BASE_URL + "/server/list";

    /**
     * 查询历史消息接口
     */
    public static final String QUERY_HISTORY_MESSAGE = API_BASE_URL + "/message/queryHisMessage";
    /**
     * 机器人问题列表的接口地址
     */
    public static final String ROBOT_QUESTION_LIST = API_BASE_URL + "/robot/question/list";

    /**
     * 机器人问题答案的接口地址
     */
    public static final String ROBOT_QUESTION_ANSWER = API_BASE_URL + "/robot/question/answer";

    /**
     * 上传IM图片
     */
    public static final String UPLOAD_IM_IMG = IMG_BASE_URL + "/imimg/uploadImgBrowser";

}
