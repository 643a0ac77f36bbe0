// Stand-in for the host's EGL device (android-all's javax.microedition.khronos.egl.EGLContext).
// Robolectric never instruments javax.* classes, so the real one would reach EGL's native code; on the
// test class path this copy comes first and answers with a pure-Java EGL10 that has one GLES2 config.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    case "eglChooseConfig":
                        if (args[4] != null) ((int[]) args[4])[0] = 1;
                        return true;
                    case "eglGetConfigAttrib":
                        return false;
                    case "eglGetError":
                        return EGL10.EGL_SUCCESS;
                    case "eglGetDisplay":
                        return EGL10.EGL_NO_DISPLAY;
                    case "eglCreateContext":
                        return EGL10.EGL_NO_CONTEXT;
                    case "eglQueryString":
                        return "";
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    case "equals":
                        return proxy == args[0];
                    case "toString":
                        return "EGL10 stand-in";
                }
                Class<?> type = method.getReturnType();
                if (type == boolean.class) return true;
                if (type == int.class) return 0;
                if (type == EGLSurface.class) return EGL10.EGL_NO_SURFACE;
                return null;
            });

    public EGLContext() {
    }

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
