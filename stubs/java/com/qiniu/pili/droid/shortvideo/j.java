/* Stand-in for PLDroidShortVideo's PLFocusListener under its shrunk name (not served by Maven Central). */
package com.qiniu.pili.droid.shortvideo;

public interface j {
    /** onManualFocusStart */
    void a(boolean result);

    /** onManualFocusStop */
    void b(boolean result);

    /** onManualFocusCancel */
    void a();

    /** onAutoFocusStart */
    void b();

    /** onAutoFocusStop */
    void c();
}
