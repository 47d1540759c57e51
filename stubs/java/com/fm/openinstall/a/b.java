// Stand-in for the OpenInstall SDK's wake-up adapter (AppWakeUpAdapter), under the shrunk name
// com.fm.openinstall.a.b that the app uses; a(AppData) is the wake-up callback.
package com.fm.openinstall.a;

public abstract class b {

    public abstract void a(com.fm.openinstall.b.a appData);
}
