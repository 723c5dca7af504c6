/* Stand-in for FlutterBoost (com.idlefish.flutterboost), which no registry serves; the code names its obfuscated classes,
   so the stand-in carries those names (c: FlutterBoost, c.a_2: its engine lifecycle listener, c.b_2: its config builder,
   f: the built config, g: URL helper, a.d: the native router). No Dart engine is ever created here, so a Flutter page is
   an empty fragment. */
package com.idlefish.flutterboost.containers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.idlefish.flutterboost.XFlutterView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FlutterFragment extends Fragment {
    protected static final String ARG_URL = "url";
    protected static final String ARG_PARAMS = "params";

    private XFlutterView mFlutterView;

    public static class NewEngineFragmentBuilder {
        private final Class<? extends FlutterFragment> mFragmentClass;
        private String mUrl = "";
        private Map<String, Object> mParams = new HashMap<>();

        public NewEngineFragmentBuilder(Class<? extends FlutterFragment> fragmentClass) {
            mFragmentClass = fragmentClass;
        }

        public NewEngineFragmentBuilder url(String url) {
            mUrl = url;
            return this;
        }

        @SuppressWarnings("unchecked")
        public NewEngineFragmentBuilder params(Map<String, ?> params) {
            mParams = new HashMap<>((Map<String, Object>) params);
            return this;
        }

        public <T extends FlutterFragment> T build() {
            try {
                @SuppressWarnings("unchecked")
                T fragment = (T) mFragmentClass.getDeclaredConstructor().newInstance();
                Bundle args = new Bundle();
                args.putString(ARG_URL, mUrl);
                args.putSerializable(ARG_PARAMS, (Serializable) mParams);
                fragment.setArguments(args);
                return fragment;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot create " + mFragmentClass.getName(), e);
            }
        }
    }

    /** No Dart engine runs here: the Flutter view stays empty. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFlutterView = new XFlutterView(inflater.getContext());
        return mFlutterView;
    }

    public XFlutterView getFlutterView() {
        return mFlutterView;
    }
}
