/*
 * Fragment page that fills its root view with a bitmap background and may show one labelled
 * button. The background is given to the constructor as an Object and is used only in
 * onActivityCreated, once the view exists. An Integer is read as a raw resource id, a String as a
 * file path, a File directly and an InputStream as it is. Every route ends in the InputStream
 * overload, which decodes the bitmap and installs it. setButton stores the text and listener that
 * onActivityCreated reads, so it must be called before then. The other lifecycle methods only wrap
 * the superclass calls with tracing hooks.
 */
package com.symetor.framework.ui.component.viewpager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.app.CcbFragment;
import com.symetor.framework.ui.view.CcbOnClickListener;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ViewPagerContentFragment extends CcbFragment {

    public NBSTraceUnit _nbs_trace;
    /**
     * Public so ViewPagerFragment can read the first page's background. A null value, or any type
     * other than the four handled ones, leaves the view's background unchanged.
     */
    public Object background;
    private CcbOnClickListener ccbOnClickListener;
    private CharSequence textBotton;

    public ViewPagerContentFragment(Object background) {
        super();
        this.background = background;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Any exception here, such as a missing file, is caught below and printed. The rest of
            // the button setup is then skipped.
            if (background != null) {
                if (background instanceof Integer) {
                    int background_int = (int) background;
                    setBackground(getView(), background_int);
                } else if (background instanceof String) {
                    String background_string = (String) background;
                    setBackground(getView(), background_string);
                } else if (background instanceof File) {
                    File file = (File) background;
                    setBackground(getView(), file);
                } else if (background instanceof InputStream) {
                    InputStream inputStream = (InputStream) background;
                    setBackground(getView(), inputStream);
                }
            }
            Button button = (Button) getView().findViewById(R.id.btn_view_pager_content_fragment);
            // Without text, the button keeps the visibility set in the layout, and any listener
            // goes on the root layout instead, which makes the whole page clickable.
            if (textBotton != null) {
                button.setVisibility(View.VISIBLE);
                button.setText(textBotton);
            }
            if (ccbOnClickListener != null) {
                if (textBotton != null) {
                    button.setOnClickListener(ccbOnClickListener);
                } else {
                    getView().findViewById(R.id.view_pager_content_rl_root).setOnClickListener(ccbOnClickListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.symetor.framework.ui.component.viewpager.ViewPagerContentFragment", container);
        View view = inflater.inflate(R.layout.view_pager_content_fragment, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.symetor.framework.ui.component.viewpager.ViewPagerContentFragment");
        return view;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.symetor.framework.ui.component.viewpager.ViewPagerContentFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd("com.symetor.framework.ui.component.viewpager.ViewPagerContentFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "com.symetor.framework.ui.component.viewpager.ViewPagerContentFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.symetor.framework.ui.component.viewpager.ViewPagerContentFragment");
    }

    /**
     * resid must name a raw resource. The stream opened here is closed by the InputStream
     * overload.
     */
    protected void setBackground(View view, int resid) {
        InputStream is = getResources().openRawResource(resid);
        setBackground(view, is);
    }

    protected void setBackground(View view, File file) throws FileNotFoundException {
        InputStream is = new FileInputStream(file);
        setBackground(view, is);
    }

    protected void setBackground(View view, InputStream is) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. For example, a 1080x1920
        // image takes 4,147,200 bytes instead of 8,294,400.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is, null, opt);
        view.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        // The stream is closed here whatever its origin, so a stream passed in as background is
        // used up by this call.
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the parameter name, the string is used as a file path.
     */
    protected void setBackground(View view, String resid) throws FileNotFoundException {
        setBackground(view, new File(resid));
    }

    /**
     * Only stores the values, which take effect at the next onActivityCreated. Null text with a
     * non-null listener makes the root layout clickable instead of the button.
     */
    public void setButton(CharSequence text, CcbOnClickListener listener) {
        textBotton = text;
        ccbOnClickListener = listener;
    }
}
