/* Stand-in for PLDroidShortVideo's PLRecordStateListener under its shrunk name (not served by Maven Central). */
package com.qiniu.pili.droid.shortvideo;

public interface q {
    /** onReady */
    void d();

    /** onError */
    void a(int code);

    /** onDurationTooShort */
    void e();

    /** onRecordStarted */
    void f();

    /** onSectionRecording */
    void a(long sectionDurationMs, long videoDurationMs, int sectionCount);

    /** onRecordStopped */
    void g();

    /** onSectionIncreased */
    void b(long incDuration, long totalDuration, int sectionCount);

    /** onSectionDecreased */
    void c(long decDuration, long totalDuration, int sectionCount);

    /** onRecordCompleted */
    void h();
}
