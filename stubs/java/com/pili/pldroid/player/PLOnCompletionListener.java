/* Stand-in for PLDroidPlayer's PLOnCompletionListener (not served by Maven Central). */
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
