// Stand-in for the FloatingView library (com.imuxuan:floatingview), not served by Maven Central:
// the library's shrunk name for FloatingView (jadx wrote it a_2), whose a() is FloatingView.get().
package com.imuxuan.floatingview;

public class a_2 {

    public static FloatingView a() {
        return FloatingView.get();
    }
}
