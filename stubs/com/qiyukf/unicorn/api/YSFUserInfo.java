/* Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which no registry serves: the user handed to the
   customer-service session (id and a JSON array of {key, value} entries). */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
