/* Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which no registry serves: no service is reachable, so
   the service fragment only says so. */
package com.qiyukf.unicorn.api;

import android.view.ViewGroup;

import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

public class Unicorn {
    public static ServiceMessageFragment newServiceFragment(String title, ConsultSource source, ViewGroup titleBar) {
        return new ServiceMessageFragment();
    }
}
