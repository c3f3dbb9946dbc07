/*
 * Detects at class load whether an Android main looper exists and, if so, builds the Android
 * components once into a shared static field. Instances only carry a logger and a main-thread
 * support object given by subclasses. On a plain JVM, or when construction fails, the shared field
 * stays null, so callers must check for null.
 */
package eventbus;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.android.AndroidComponents;
import org.greenrobot.eventbus.android.AndroidComponentsImpl;

public abstract class BusComponents {
    public static final AndroidComponents instance;
    public final Logger logger;
    public final MainThreadSupport defaultMainThreadSupport;

    public BusComponents(Logger logger, MainThreadSupport defaultMainThreadSupport) {
        this.logger = logger;
        this.defaultMainThreadSupport = defaultMainThreadSupport;
    }

    // The Android implementation is only created when a main looper is available.
    static {
        boolean androidAvailable;
        AndroidComponents components;
        try {
            Class<?> looperClass = Class.forName("android.os.Looper");
            Method getMainLooper = looperClass.getDeclaredMethod("getMainLooper");
            // Reflection lets this compile and run without Android classes; getMainLooper is
            // static, so invoke takes a null receiver, and a null looper counts as unavailable.
            androidAvailable = getMainLooper.invoke(null) != null;
        } catch (ClassNotFoundException unused) {
            androidAvailable = false;
        } catch (NoSuchMethodException unused) {
            androidAvailable = false;
        } catch (IllegalAccessException unused) {
            androidAvailable = false;
        } catch (InvocationTargetException unused) {
            androidAvailable = false;
        }
        if (androidAvailable) {
            try {
                // Any Throwable from construction, including linkage errors, is swallowed and
                // leaves the field null rather than failing class initialization.
                components = AndroidComponentsImpl.class.getConstructor().newInstance();
            } catch (Throwable th) {
                components = null;
            }
        } else {
            components = null;
        }
        instance = components;
    }
}
