// Stand-in for the OpenInstall SDK's AppData model, under the shrunk name com.fm.openinstall.b.a
// that the app uses: the wake-up parameters as a JSON string.
package com.fm.openinstall.b;

public class a {

    private final String data;

    public a(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
