// Stand-in for the OpenInstall SDK's AppData model, com.fm.openinstall.model.AppData:
// the wake-up parameters as a JSON string.
package com.fm.openinstall.model;

/**
 * No channel is kept, unlike the SDK's AppData.
 */
public class AppData {

    private final String data;

    public AppData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
