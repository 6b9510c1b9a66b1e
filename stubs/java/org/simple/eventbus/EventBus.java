// Stands in for AndroidEventBus' EventBus: delivers posted events to the @Subscriber methods
// (private ones too) whose tag and single parameter type match, on the thread their mode names.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Only register, unregister and tagged post are kept here; AndroidEventBus' untagged post(Object),
 * which uses the default tag, and its sticky events have no counterpart in this stub.
 */
public class EventBus {
    public static final String DEFAULT_TAG = "default_tag";

    private static volatile EventBus defaultInstance;

    private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    private ExecutorService asyncExecutor;
    private Handler mainHandler;

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    public synchronized void register(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                return;
            }
        }
        Class<?> type = subscriber.getClass();
        while (type != null && !isFrameworkClass(type.getName())) {
            for (Method method : type.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation != null && method.getParameterTypes().length == 1) {
                    method.setAccessible(true);
                    subscriptions.add(new Subscription(subscriber, method, annotation.tag(), annotation.mode()));
                }
            }
            type = type.getSuperclass();
        }
    }

    public synchronized void unregister(Object subscriber) {
        for (Subscription s : subscriptions) {
            if (s.subscriber == subscriber) {
                subscriptions.remove(s);
            }
        }
    }

    public void post(Object event, String tag) {
        for (Subscription s : subscriptions) {
            if (s.tag.equals(tag) && s.accepts(event)) {
                deliver(s, event);
            }
        }
    }

    private void deliver(final Subscription s, final Object event) {
        switch (s.mode) {
            case MAIN:
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    s.invoke(event);
                } else {
                    mainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            s.invoke(event);
                        }
                    });
                }
                break;
            case ASYNC:
                asyncExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        s.invoke(event);
                    }
                });
                break;
            default:
                s.invoke(event);
                break;
        }
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private synchronized ExecutorService asyncExecutor() {
        if (asyncExecutor == null) {
            asyncExecutor = Executors.newCachedThreadPool();
        }
        return asyncExecutor;
    }

    private static boolean isFrameworkClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        } else if (type == char.class) {
            return Character.class;
        }
        return Void.class;
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final String tag;
        final ThreadMode mode;
        final Class<?> eventType;

        Subscription(Object subscriber, Method method, String tag, ThreadMode mode) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
            this.mode = mode;
            this.eventType = boxed(method.getParameterTypes()[0]);
        }

        boolean accepts(Object event) {
            return eventType.isInstance(event);
        }

        void invoke(Object event) {
            try {
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }
}
