/* Stand-in for the Shanyan one-tap sign-in SDK (com.chuanglan.shanyan_sdk), which no registry serves; the code names its
   obfuscated classes, so the stand-in carries those names (a_2: the API, e.a_2: the auth page config and a_3 its builder,
   d.*: the listeners). No carrier service is reachable: every call answers with the failure code 1023, so sign-in goes the
   other way. */
package com.chuanglan.shanyan_sdk.e;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.d.g;

/** The auth page config; its builder takes the page's looks, which no page shows here. */
public class a_2 {
    private a_2() {
    }

    public static class a_3 {
        public a_3 a(boolean value) { return this; }

        public a_3 b(boolean value) { return this; }

        public a_3 c(boolean value) { return this; }

        public a_3 d(boolean value) { return this; }

        public a_3 a(int value) { return this; }

        public a_3 b(int value) { return this; }

        public a_3 c(int value) { return this; }

        public a_3 d(int value) { return this; }

        public a_3 e(int value) { return this; }

        public a_3 f(int value) { return this; }

        public a_3 g(int value) { return this; }

        public a_3 h(int value) { return this; }

        public a_3 i(int value) { return this; }

        public a_3 j(int value) { return this; }

        public a_3 k(int value) { return this; }

        public a_3 l(int value) { return this; }

        public a_3 m(int value) { return this; }

        public a_3 n(int value) { return this; }

        public a_3 o(int value) { return this; }

        public a_3 p(int value) { return this; }

        public a_3 q(int value) { return this; }

        public a_3 a(int first, int second) { return this; }

        public a_3 a(Drawable drawable) { return this; }

        public a_3 b(Drawable drawable) { return this; }

        public a_3 c(Drawable drawable) { return this; }

        public a_3 d(Drawable drawable) { return this; }

        public a_3 a(String text) { return this; }

        public a_3 a(String name, String url) { return this; }

        public a_3 b(String name, String url) { return this; }

        public a_3 a(String first, String second, String third, String fourth) { return this; }

        public a_3 a(View view) { return this; }

        public a_3 a(View view, boolean onTitleBar, boolean finish, g listener) { return this; }

        public a_2 a() { return new a_2(); }
    }
}
