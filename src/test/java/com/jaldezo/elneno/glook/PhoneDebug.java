/*
 * Makes stopping method tracing do nothing instead of throwing, so code that stops tracing without
 * having started it runs in tests.
 */
package com.jaldezo.elneno.glook;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDebug;

/**
 * The phone's method tracing: stopping it when none runs does nothing (ART logs it), where
 * Robolectric's ShadowDebug throws; the SMS login stops tracing after each reply.
 */
@Implements(android.os.Debug.class)
public class PhoneDebug extends ShadowDebug {
    @Implementation
    protected static void stopMethodTracing() {
    }
}
