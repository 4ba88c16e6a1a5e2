package com.cyvato.chuantushizi.utils;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 0)
public final class UnPeekLiveData<T> extends MutableLiveData<T> {
    /**
     * When true, new observers also receive the value set before they subscribed.
     */
    public final boolean unPeek;

    public UnPeekLiveData() {
        this(false);
    }

    @Override // androidx.lifecycle.LiveData
    public final void observe(LifecycleOwner owner, Observer<? super T> observer) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        // Must register first so the wrapper exists in mObservers before its version is synced.
        super.observe(owner, observer);
        try {
            if (!unPeek) {

                syncObserverVersion(observer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sets the observer's last seen version to the current one, so that it does not get the value set before it subscribed.
    public final void syncObserverVersion(Observer<? super T> observer) throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // Relies on private LiveData field names, so it breaks if the library renames them.
        Class clazz = LiveData.class;
        Field mVersionField = clazz.getDeclaredField("mVersion");
        mVersionField.setAccessible(true);
        Class clazz2 = LiveData.class;
        Field mObserversField = clazz2.getDeclaredField("mObservers");
        mObserversField.setAccessible(true);
        Object mObservers = mObserversField.get(this);
        Method declaredMethod = mObservers.getClass().getDeclaredMethod("get", Object.class);
        declaredMethod.setAccessible(true);
        // The internal map's get returns a Map.Entry whose value is the observer wrapper, or null
        // if the observer is missing.
        Object observerWraperEntry = declaredMethod.invoke(mObservers, observer);
        Object observerWraper = null;
        if ((observerWraperEntry != null) && (observerWraperEntry instanceof Map.Entry)) {
            observerWraper = ((Map.Entry) observerWraperEntry).getValue();
        }
        if (observerWraper != null) {
            // mLastVersion is declared on the wrapper's superclass, not on the lifecycle wrapper
            // class itself.
            Class clazz3 = observerWraper.getClass().getSuperclass();
            Field mLastVersionField = clazz3.getDeclaredField("mLastVersion");
            mLastVersionField.setAccessible(true);
            Object objVersion = mVersionField.get(this);
            mLastVersionField.set(observerWraper, objVersion);
        }
    }

    public UnPeekLiveData(boolean unPeek) {
        this.unPeek = unPeek;
    }
}
