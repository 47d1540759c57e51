/*
 * Tells a host when the controller's play/pause button paused or resumed playback.
 */
package com.calvolio.andr.corelib.external.videoui;

/**
 * 播放/暂停按钮点击 (the controller's own play button)
 */
public interface IClickListener {
    void clickPause();

    void clickStart();
}
