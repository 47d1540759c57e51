package com.calvolio.andr.corelib.external.otto;

import com.squareup.otto.Bus;

/**
 * 与 {@link Bus} 相同，只是在其实例化时并不曝光，这样我们可以在 {@link OttoBus}.getInstance() 来调用
 * （保证是 Bus 单例）
 * 除此之外其他作用没有区别
 */
public class OttoBus extends Bus {

    private static OttoBus _instance;

    private OttoBus() {
        super();
    }

    /**
     * Creates the shared bus on first call. Posters and subscribers must all use this instance, or
     * events posted on one bus never reach subscribers of another.
     */
    public static OttoBus getInstance() {
        if (_instance == null) {
            _instance = new OttoBus();
        }
        return _instance;
    }

}
