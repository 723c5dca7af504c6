/* Stand-in for butterknife.ButterKnife joining ButterKnife 8.8.1 (served, in the pom: its Unbinder, internal.Utils, BindView, ...)
   and ButterKnife 7 (the code also holds 7's generated `X$$ViewBinder` classes, which implement ButterKnife.ViewBinder and use
   ButterKnife.Finder). Both generations name this one class, so it takes the place of 8.8.1's: bind() finds the 8 binding
   (`X_ViewBinding`) of the target's class or a superclass, else the 7 binder (`X$$ViewBinder`); a class with a 7 binder of its
   own binds with that one. */
package butterknife;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike ButterKnife 8.8.1, this class has no setDebug switch and logs nothing during lookups; it
 * logs only a failure to create a 7 binder.
 */
public final class ButterKnife {
    private ButterKnife() {
        throw new AssertionError("No instances.");
    }

    private static final String TAG = "ButterKnife";

    /** ButterKnife 7: looks views up in the source that was handed to bind(). */
    public enum Finder {
        VIEW {
            @Override
            protected View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }

            @Override
            public Context getContext(Object source) {
                return ((View) source).getContext();
            }
        },
        ACTIVITY {
            @Override
            protected View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }

            @Override
            public Context getContext(Object source) {
                return (Activity) source;
            }
        },
        DIALOG {
            @Override
            protected View findView(Object source, int id) {
                return ((Dialog) source).findViewById(id);
            }

            @Override
            public Context getContext(Object source) {
                return ((Dialog) source).getContext();
            }
        };

        protected abstract View findView(Object source, int id);

        public abstract Context getContext(Object source);

        public <T> T findRequiredView(Object source, int id, String who) {
            T view = findOptionalView(source, id, who);
            if (view == null) {
                String name = getContext(source).getResources().getResourceEntryName(id);
                throw new IllegalStateException("Required view '" + name + "' with ID " + id + " for " + who
                        + " was not found. If this view is optional add '@Nullable' annotation.");
            }
            return view;
        }

        public <T> T findOptionalView(Object source, int id, String who) {
            View view = findView(source, id);
            return castView(view, id, who);
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            try {
                return (T) view;
            } catch (ClassCastException e) {
                throw new IllegalStateException("View with ID " + id + " for " + who + " was of the wrong type.", e);
            }
        }
    }

    /** ButterKnife 7: the generated `X$$ViewBinder`. */
    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    static final Map<Class<?>, Constructor<? extends Unbinder>> BINDINGS = new LinkedHashMap<>();
    static final Map<Class<?>, ViewBinder<Object>> BINDERS = new LinkedHashMap<>();
    private static final ViewBinder<Object> NOP_VIEW_BINDER = new ViewBinder<Object>() {
        @Override
        public void bind(Finder finder, Object target, Object source) {
        }

        @Override
        public void unbind(Object target) {
        }
    };

    public static Unbinder bind(Activity target) {
        return createBinding(target, target.getWindow().getDecorView(), Finder.ACTIVITY, target);
    }

    public static Unbinder bind(View target) {
        return createBinding(target, target, Finder.VIEW, target);
    }

    public static Unbinder bind(Dialog target) {
        return createBinding(target, target.getWindow().getDecorView(), Finder.DIALOG, target);
    }

    public static Unbinder bind(Object target, Activity source) {
        return createBinding(target, source.getWindow().getDecorView(), Finder.ACTIVITY, source);
    }

    public static Unbinder bind(Object target, View source) {
        return createBinding(target, source, Finder.VIEW, source);
    }

    public static Unbinder bind(Object target, Dialog source) {
        return createBinding(target, source.getWindow().getDecorView(), Finder.DIALOG, source);
    }

    private static Unbinder createBinding(final Object target, View sourceView, Finder finder, Object source) {
        Class<?> targetClass = target.getClass();
        // a class that has its ButterKnife 7 binder binds with it (its fields and methods); an 8 binding beside it may
        // hold only some of them
        Constructor<? extends Unbinder> constructor = hasOwnViewBinder(targetClass) ? null
                : findBindingConstructorForClass(targetClass);
        if (constructor != null) {
            try {
                return constructor.newInstance(target, sourceView);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Unable to invoke " + constructor, e);
            } catch (InstantiationException e) {
                throw new RuntimeException("Unable to invoke " + constructor, e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException("Unable to create binding instance.", cause);
            }
        }
        final ViewBinder<Object> viewBinder = findViewBinderForClass(targetClass);
        if (viewBinder == NOP_VIEW_BINDER) {
            return Unbinder.EMPTY;
        }
        viewBinder.bind(finder, target, source);
        // Unlike ButterKnife 7, whose bind returned nothing and which unbound through a static
        // ButterKnife.unbind(target), here a 7 binder's unbind is reached only through the
        // returned Unbinder.
        return new Unbinder() {
            @Override
            public void unbind() {
                viewBinder.unbind(target);
            }
        };
    }

    private static boolean hasOwnViewBinder(Class<?> cls) {
        try {
            cls.getClassLoader().loadClass(cls.getName() + "$$ViewBinder");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private static Constructor<? extends Unbinder> findBindingConstructorForClass(Class<?> cls) {
        if (BINDINGS.containsKey(cls)) {
            return BINDINGS.get(cls);
        }
        String clsName = cls.getName();
        if (clsName.startsWith("android.") || clsName.startsWith("java.") || clsName.startsWith("androidx.")) {
            return null;
        }
        Constructor<? extends Unbinder> bindingCtor;
        try {
            Class<?> bindingClass = cls.getClassLoader().loadClass(clsName + "_ViewBinding");
            bindingCtor = (Constructor<? extends Unbinder>) bindingClass.getConstructor(cls, View.class);
        } catch (ClassNotFoundException e) {
            bindingCtor = findBindingConstructorForClass(cls.getSuperclass());
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Unable to find binding constructor for " + clsName, e);
        }
        BINDINGS.put(cls, bindingCtor);
        return bindingCtor;
    }

    @SuppressWarnings("unchecked")
    private static ViewBinder<Object> findViewBinderForClass(Class<?> cls) {
        ViewBinder<Object> viewBinder = BINDERS.get(cls);
        if (viewBinder != null) {
            return viewBinder;
        }
        String clsName = cls.getName();
        if (clsName.startsWith("android.") || clsName.startsWith("java.") || clsName.startsWith("androidx.")) {
            return NOP_VIEW_BINDER;
        }
        try {
            Class<?> viewBindingClass = cls.getClassLoader().loadClass(clsName + "$$ViewBinder");
            viewBinder = (ViewBinder<Object>) viewBindingClass.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            viewBinder = findViewBinderForClass(cls.getSuperclass());
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "Unable to create view binder for " + clsName, e);
            throw new RuntimeException("Unable to create view binder for " + clsName, e);
        }
        BINDERS.put(cls, viewBinder);
        return viewBinder;
    }
}
