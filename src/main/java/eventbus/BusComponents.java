package eventbus;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.android.AndroidComponents;
import org.greenrobot.eventbus.android.AndroidComponentsImpl;

public abstract class BusComponents {
    public static final AndroidComponents instance;
    public final Logger provider;
    public final MainThreadSupport dispatcher;

    public BusComponents(Logger provider, MainThreadSupport dispatcher) {
        this.provider = provider;
        this.dispatcher = dispatcher;
    }

    // The Android implementation is only created when a main looper is available.
    static {
        boolean z;
        AndroidComponents busComponents;
        try {
            // Looper is found by reflection so this class still loads where Android classes are
            // absent.
            Class<?> looperClass = Class.forName("android.os.Looper");
            Method getMainLooper = looperClass.getDeclaredMethod("getMainLooper");
            // A null main looper counts the same as a missing Looper class.
            z = getMainLooper.invoke(null) != null;
        } catch (ClassNotFoundException unused) {
            z = false;
        } catch (NoSuchMethodException unused) {
            z = false;
        } catch (IllegalAccessException unused) {
            z = false;
        } catch (InvocationTargetException unused) {
            z = false;
        }
        if (z) {
            // Any failure while constructing the Android implementation leaves instance null
            // instead of failing class initialisation.
            try {
                busComponents = AndroidComponentsImpl.class.getConstructor().newInstance();
            } catch (Throwable th) {
                busComponents = null;
            }
        } else {
            busComponents = null;
        }
        // Null whenever the Android implementation could not be created, so callers must check it.
        instance = busComponents;
    }
}
