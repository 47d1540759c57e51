/*
 * A Robolectric shadow that replaces the onClick of ButterKnife's DebouncingOnClickListener. It
 * keeps the last Application it saw in a static field. On the first click under a different
 * Application, it resets two static fields: ButterKnife's enabled flag and WDCommonUtil's
 * lastClickTime. Every click, including that first one, is then handed to the real onClick through
 * a @Direct reflector.
 */
package com.calvolio.andr.testing;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.view.View;

import com.calvolio.andr.corelib.utils.WDCommonUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * ButterKnife's click listeners ignore clicks until a task they post after a click has run. Robolectric
 * drops the main looper's tasks when a test ends, so a click in the last moment of one test would
 * leave every @OnClick of the later tests in the same JVM switched off. The first click of each test
 * (each test has an application of its own) starts with clicks on, and with the app's double-tap guard
 * (WDCommonUtil.isNotFastDoubleClick) cleared; within a test both work as written. Registered for every
 * test in src/test/resources/robolectric.properties.
 */
@Implements(className = "butterknife.internal.DebouncingOnClickListener", isInAndroidSdk = false)
public class ShadowDebouncingOnClickListener {

    /**
     * Static so it survives from one test to the next. It is compared by identity, so the reset
     * below runs once per new Application and never again within a test.
     */
    private static Application lastApplication;

    /**
     * The listener instance being clicked. Robolectric fills this in, and it is a subclass of
     * DebouncingOnClickListener, not the class itself.
     */
    @RealObject
    private Object realListener;

    @Implementation
    public void onClick(View v) {
        Application application = RuntimeEnvironment.getApplication();
        if (application != lastApplication) {
            lastApplication = application;
            // The field is set on the class found by listenerClass, where enabled is declared.
            // Looking it up on the subclass held by realListener would miss it.
            ReflectionHelpers.setStaticField(listenerClass(), "enabled", true);
            // the app's own double-tap guard keeps the time of the last tap, read on another test's clock
            ReflectionHelpers.setStaticField(WDCommonUtil.class, "lastClickTime", 0L);
        }
        // @Direct runs the real method body rather than this shadow again, which would recurse
        // without end. The library's own debounce then applies as usual.
        reflector(ListenerReflector.class, realListener).onClick(v);
    }

    private Class<?> listenerClass() {
        Class<?> c = realListener.getClass();
        // Walks up from the concrete listener class until it reaches the class with exactly this
        // name.
        while (!c.getName().equals("butterknife.internal.DebouncingOnClickListener")) {
            c = c.getSuperclass();
        }
        return c;
    }

    @ForType(className = "butterknife.internal.DebouncingOnClickListener")
    interface ListenerReflector {
        @Direct
        void onClick(View v);
    }
}
