// Stand-in for the Chuanglan (Shanyan) one-click login SDK's ShanYanUIConfig (not served by Maven
// Central): the authorization page's look, built by its Builder, whose setters keep the shrunk
// names the caller uses (their real names are not known here) and keep their values in a map by
// setter name.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShanYanUIConfig {
    private final Map<String, Object> settings;

    ShanYanUIConfig(Map<String, Object> settings) {
        this.settings = settings;
    }

    public Object get(String setter) {
        return settings.get(setter);
    }

    public static class Builder {
        private final Map<String, Object> settings = new LinkedHashMap<>();
        private int custom;

        private Builder put(String key, Object value) {
            settings.put(key, value);
            return this;
        }

        public Builder a(int v) { return put("a(int)", v); }
        public Builder a(String v) { return put("a(String)", v); }
        public Builder a(float v) { return put("a(float)", v); }
        public Builder a(boolean v) { return put("a(boolean)", v); }
        public Builder a(Drawable v) { return put("a(Drawable)", v); }
        public Builder a(String name, String url) { return put("a(String,String)", new String[]{name, url}); }
        public Builder a(int base, int link) { return put("a(int,int)", new int[]{base, link}); }
        public Builder a(String text, String s1, String s2, String s3, String s4) {
            return put("a(String x5)", new String[]{text, s1, s2, s3, s4});
        }
        /**
         * Only the view is kept, under a numbered key, so each custom view added gets its own
         * entry and none overwrites another. The two flags and the click callback are ignored in
         * this stub, whereas the SDK's custom-view setter acts on them when the view is clicked.
         */
        public Builder a(View view, boolean finishOnClick, boolean topOfNavBar, Object onClick) {
            return put("custom view " + (custom++), view);
        }
        public Builder a(View loadingView) { return put("a(View)", loadingView); }
        public Builder b(int v) { return put("b(int)", v); }
        public Builder b(String v) { return put("b(String)", v); }
        public Builder b(boolean v) { return put("b(boolean)", v); }
        public Builder b(Drawable v) { return put("b(Drawable)", v); }
        public Builder b(String name, String url) { return put("b(String,String)", new String[]{name, url}); }
        public Builder c(int v) { return put("c(int)", v); }
        public Builder c(boolean v) { return put("c(boolean)", v); }
        public Builder c(Drawable v) { return put("c(Drawable)", v); }
        public Builder c(String enterAnim, String exitAnim) { return put("c(String,String)", new String[]{enterAnim, exitAnim}); }
        public Builder d(int v) { return put("d(int)", v); }
        public Builder d(boolean v) { return put("d(boolean)", v); }
        public Builder e(int v) { return put("e(int)", v); }
        public Builder e(boolean v) { return put("e(boolean)", v); }
        public Builder f(int v) { return put("f(int)", v); }
        public Builder f(boolean v) { return put("f(boolean)", v); }
        public Builder g(int v) { return put("g(int)", v); }
        public Builder g(boolean v) { return put("g(boolean)", v); }
        public Builder h(int v) { return put("h(int)", v); }
        public Builder h(boolean v) { return put("h(boolean)", v); }
        public Builder i(int v) { return put("i(int)", v); }
        public Builder i(boolean v) { return put("i(boolean)", v); }
        public Builder j(int v) { return put("j(int)", v); }
        public Builder k(int v) { return put("k(int)", v); }
        public Builder l(int v) { return put("l(int)", v); }
        public Builder m(int v) { return put("m(int)", v); }
        public Builder n(int v) { return put("n(int)", v); }
        public Builder o(int v) { return put("o(int)", v); }
        public Builder p(int v) { return put("p(int)", v); }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(settings);
        }
    }
}
