/*
 * Subclasses FlutterFragment to log each lifecycle step and to place NBSFragmentSession and
 * NBSTraceEngine calls around the superclass callbacks. Each override calls the matching super
 * method, so the fragment's behaviour comes from FlutterFragment. In onCreate, onCreateView,
 * onStart and onResume, one instrumentation call runs before super and one after it. onPause makes
 * a single instrumentation call before super.
 */
package com.priberix.flutter.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priberix.framework.utils.DMLog;
import com.idlefish.flutterboost.XFlutterView;
import com.idlefish.flutterboost.containers.FlutterFragment;

public class DMFlutterFragment extends FlutterFragment{
    private static String TAG = DMFlutterFragment.class.getSimpleName();

    @Override
    public void onAttach(Context context) {
        DMLog.w(TAG,"onAttach: ");
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The begin call runs before super and the end call after it, so the span between them
        // covers the superclass's view creation; the view built by super is returned unchanged.
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.priberix.flutter.base.DMFlutterFragment", container);
        DMLog.w(TAG,"onCreateView: ");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.priberix.flutter.base.DMFlutterFragment");
        return view;
    }

    @Override
    public void onStart() {
        // The session-start call runs before the log and super.onStart(), and fragmentStartEnd
        // runs after both, so the superclass start work falls between the two calls.
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.priberix.flutter.base.DMFlutterFragment");
        DMLog.w(TAG,"onStart: ");
        super.onStart();
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.priberix.flutter.base.DMFlutterFragment");
    }

    @Override
    public void onResume() {
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.priberix.flutter.base.DMFlutterFragment");
        DMLog.w(TAG,"onResume: ");
        super.onResume();
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentSessionResumeEnd("com.priberix.flutter.base.DMFlutterFragment");
    }

    @Override
    public void onPause() {
        // Passes isVisible() as it is before super.onPause() runs.
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        DMLog.w(TAG,"onPause: ");
        super.onPause();
    }

    @Override
    public void onStop() {
        DMLog.w(TAG,"onStop: ");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        DMLog.w(TAG,"onDestroyView: ");
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        Log.w(TAG,"onDetach: ");
        super.onDetach();
    }

    @Override
    public XFlutterView getFlutterView() {
        return super.getFlutterView();
    }

    public com.networkbench.agent.impl.instrumentation.NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate() and fragmentOnCreateEnd runs after it, so the
        // superclass creation work falls between them.
        com.networkbench.agent.impl.instrumentation.NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        com.networkbench.agent.impl.instrumentation.NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }
}
