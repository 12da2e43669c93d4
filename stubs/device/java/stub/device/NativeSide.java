// Part of the device stand-in (see DeviceStandIn): the native contexts that the shadows of the
// glnk classes hand out in native_setup, and calls into the glnk classes' static callbacks.
package stub.device;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

final class NativeSide {
    private NativeSide() {
    }

    private static final AtomicLong NEXT = new AtomicLong(1);
    static final Map<Long, Object> CONTEXTS = new ConcurrentHashMap<>();

    /** Gives the object its native context (its mNativeContext field) and records the shadow. */
    static long attach(Object real, Object shadow) {
        long id = NEXT.getAndIncrement();
        CONTEXTS.put(id, shadow);
        ReflectionHelpers.setField(real, "mNativeContext", id);
        return id;
    }

    static void detach(Object real) {
        Object id = ReflectionHelpers.getField(real, "mNativeContext");
        CONTEXTS.remove((Long) id);
        ReflectionHelpers.setField(real, "mNativeContext", 0L);
    }

    /** Calls a private static callback of a glnk class, as the native library does. */
    @SuppressWarnings("unchecked")
    static Object callback(Class<?> type, String name, Object... args) {
        ClassParameter<?>[] params = new ClassParameter<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            Class<?> c = a instanceof Integer ? int.class : a instanceof byte[] ? byte[].class
                    : a instanceof android.graphics.Bitmap ? android.graphics.Bitmap.class : Object.class;
            params[i] = ClassParameter.from((Class<Object>) c, a);
        }
        return ReflectionHelpers.callStaticMethod(type, name, params);
    }
}
