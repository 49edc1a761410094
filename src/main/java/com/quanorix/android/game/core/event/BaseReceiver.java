package com.quanorix.android.game.core.event;

import android.util.SparseArray;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A receiver of published events: its methods marked @BradeDexEventSubscribe are called for
 * their event keys. A receiver takes part from its creation until detach().
 */
public abstract class BaseReceiver {

    /** What EventPublisher does with each live receiver. */
    public interface Visitor<T extends BaseReceiver> {
        void visit(T receiver, int sdkEventKey, Object... objs);
    }

    private static final List<BaseReceiver> RECEIVERS = new CopyOnWriteArrayList<>();

    private final SparseArray<List<IEventDispatcher>> mDispatchers = new SparseArray<>();
    private volatile boolean mScanned;

    protected BaseReceiver() {
        RECEIVERS.add(this);
    }

    /** Hands the event to the visitor once for every live receiver. */
    public static void visit(Visitor<BaseReceiver> visitor, int sdkEventKey, Object... objs) {
        for (BaseReceiver receiver : RECEIVERS) {
            visitor.visit(receiver, sdkEventKey, objs);
        }
    }

    public boolean hasScaned() {
        return mScanned;
    }

    /** Collects the target's subscriber methods by their event keys. */
    public synchronized void scanSubscriber(Object target) {
        for (Class<?> clazz = target.getClass(); clazz != null && clazz != BaseReceiver.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                BradeDexEventSubscribe subscribe = method.getAnnotation(BradeDexEventSubscribe.class);
                if (subscribe == null) {
                    continue;
                }
                for (int key : subscribe.event()) {
                    List<IEventDispatcher> list = mDispatchers.get(key);
                    if (list == null) {
                        list = new ArrayList<>();
                        mDispatchers.put(key, list);
                    }
                    list.add(new EventDispatcher(target, method));
                }
            }
        }
        mScanned = true;
    }

    /** Calls the subscribers of this key. */
    public void handle(int sdkEventKey, Object... objs) {
        List<IEventDispatcher> list;
        synchronized (this) {
            list = mDispatchers.get(sdkEventKey);
            list = list == null ? null : new ArrayList<>(list);
        }
        if (list != null) {
            for (IEventDispatcher dispatcher : list) {
                dispatcher.dispatch(objs);
            }
        }
    }

    /** Takes the receiver out: it gets no more events. */
    public void detach() {
        RECEIVERS.remove(this);
    }
}
