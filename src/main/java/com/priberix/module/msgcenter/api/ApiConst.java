package com.priberix.module.msgcenter.api;

import com.priberix.framework.network.http.Api;

public class ApiConst extends Api {

    /**
     * Session list, session removal and marking unread messages read use API_BASE_URL. The other
     * endpoints are built on URLS.API_URL. The system property priberix.im.apiBaseUrl (the IM
     * module's setting for its API host), when set before this class is first used, replaces the
     * IM host.
     */
    public static final String API_BASE_URL = System.getProperty("priberix.im.apiBaseUrl", "https://api-im.vendor.example");
    public static final String MESSAGE_UNREAD_COUNT = URLS.API_URL + "/user/message/unreadCount";
    public static final String MESSAGE_UNREAD_MESSAGE_READ = API_BASE_URL + "/message/unReadMessage/read";
    public static final String MESSAGE_LIST = URLS.API_URL + "/user/message/list";
    public static final String MESSAGE_DELETE = URLS.API_URL + "/user/message/delete";
    public static final String PUSH_NOTICE = URLS.API_URL + "/common/pushNotice";
    public static final String SESSION_LIST = API_BASE_URL + "/session/list";
    public static final String SESSION_REMOVE_SESSION = API_BASE_URL + "/session/removeSession";
}
