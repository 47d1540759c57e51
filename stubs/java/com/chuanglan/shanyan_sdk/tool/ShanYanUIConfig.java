// Stand-in for the Chuanglan (Shanyan) one-click login SDK's ShanYanUIConfig (not served by Maven
// Central), under the shrunk names the callers use: the authorization page's look, built by its
// Builder (b.a) whose setters keep their values in a map by setter name.
package com.chuanglan.shanyan_sdk.e;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public class b {
    private final Map<String, Object> settings;

    b(Map<String, Object> settings) {
        this.settings = settings;
    }

    public Object get(String setter) {
        return settings.get(setter);
    }

    public static class a {
        private final Map<String, Object> settings = new LinkedHashMap<>();
        private int custom;

        private a put(String key, Object value) {
            settings.put(key, value);
            return this;
        }

        public a a(int v) { return put("a(int)", v); }
        public a a(String v) { return put("a(String)", v); }
        public a a(float v) { return put("a(float)", v); }
        public a a(boolean v) { return put("a(boolean)", v); }
        public a a(Drawable v) { return put("a(Drawable)", v); }
        public a a(String name, String url) { return put("a(String,String)", new String[]{name, url}); }
        public a a(int base, int link) { return put("a(int,int)", new int[]{base, link}); }
        public a a(String text, String s1, String s2, String s3, String s4) {
            return put("a(String x5)", new String[]{text, s1, s2, s3, s4});
        }
        public a a(View view, boolean finishOnClick, boolean topOfNavBar, Object onClick) {
            return put("custom view " + (custom++), view);
        }
        public a a(View loadingView) { return put("a(View)", loadingView); }
        public a b(int v) { return put("b(int)", v); }
        public a b(String v) { return put("b(String)", v); }
        public a b(boolean v) { return put("b(boolean)", v); }
        public a b(Drawable v) { return put("b(Drawable)", v); }
        public a b(String name, String url) { return put("b(String,String)", new String[]{name, url}); }
        public a c(int v) { return put("c(int)", v); }
        public a c(boolean v) { return put("c(boolean)", v); }
        public a c(Drawable v) { return put("c(Drawable)", v); }
        public a c(String enterAnim, String exitAnim) { return put("c(String,String)", new String[]{enterAnim, exitAnim}); }
        public a d(int v) { return put("d(int)", v); }
        public a d(boolean v) { return put("d(boolean)", v); }
        public a e(int v) { return put("e(int)", v); }
        public a e(boolean v) { return put("e(boolean)", v); }
        public a f(int v) { return put("f(int)", v); }
        public a f(boolean v) { return put("f(boolean)", v); }
        public a g(int v) { return put("g(int)", v); }
        public a g(boolean v) { return put("g(boolean)", v); }
        public a h(int v) { return put("h(int)", v); }
        public a h(boolean v) { return put("h(boolean)", v); }
        public a i(int v) { return put("i(int)", v); }
        public a i(boolean v) { return put("i(boolean)", v); }
        public a j(int v) { return put("j(int)", v); }
        public a k(int v) { return put("k(int)", v); }
        public a l(int v) { return put("l(int)", v); }
        public a m(int v) { return put("m(int)", v); }
        public a n(int v) { return put("n(int)", v); }
        public a o(int v) { return put("o(int)", v); }
        public a p(int v) { return put("p(int)", v); }

        /** build */
        public b a() {
            return new b(settings);
        }
    }
}
