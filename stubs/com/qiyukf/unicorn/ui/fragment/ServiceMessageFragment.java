/* Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which no registry serves: no service is reachable, so
   the service fragment only says so. */
package com.qiyukf.unicorn.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ServiceMessageFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText("customer service is not available");
        return text;
    }
}
