/* Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which no registry serves: no service is reachable, so
   the service fragment only says so. */
package com.qiyukf.unicorn.api;

import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;

public class ConsultSource {
    public SessionLifeCycleOptions sessionLifeCycleOptions;

    public ConsultSource(String uri, String title, String custom) {
    }
}
