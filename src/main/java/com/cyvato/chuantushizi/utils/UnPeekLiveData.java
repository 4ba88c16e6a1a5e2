/*
 * LiveData whose new observers, by default, do not receive the value set before they subscribed.
 * observe registers the observer normally and then, unless unPeek is true, uses reflection on
 * LiveData's private version fields to mark that observer as already up to date.
 */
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
     * False when built through the no-argument constructor; when true, observers behave as in
     * plain LiveData.
     */
    public final boolean unPeek;

    public UnPeekLiveData() {
        this(false);
    }

    @Override // androidx.lifecycle.LiveData
    public final void observe(LifecycleOwner owner, Observer<? super T> observer) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        super.observe(owner, observer);
        // Reflection failures are printed and swallowed, so the observer stays registered and
        // behaves as with plain LiveData.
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
        Field mVersionField = LiveData.class.getDeclaredField("mVersion");
        mVersionField.setAccessible(true);
        Field mObserversField = LiveData.class.getDeclaredField("mObservers");
        mObserversField.setAccessible(true);
        // The observer map's get returns the entry holding the wrapper LiveData created for this
        // observer, or null if the observer is not registered.
        Object mObservers = mObserversField.get(this);
        Method getMethod = mObservers.getClass().getDeclaredMethod("get", Object.class);
        getMethod.setAccessible(true);
        Object observerWrapperEntry = getMethod.invoke(mObservers, observer);
        Object observerWrapper = null;
        if ((observerWrapperEntry != null) && (observerWrapperEntry instanceof Map.Entry)) {
            observerWrapper = ((Map.Entry) observerWrapperEntry).getValue();
        }
        if (observerWrapper != null) {
            // mLastVersion is declared on the wrapper's superclass, not on the wrapper's own
            // class.
            Class wrapperSuperclass = observerWrapper.getClass().getSuperclass();
            Field mLastVersionField = wrapperSuperclass.getDeclaredField("mLastVersion");
            mLastVersionField.setAccessible(true);
            Object version = mVersionField.get(this);
            // LiveData delivers to a wrapper only when the wrapper's last version is below the
            // data's version. Example: with the data at version N, the wrapper is set to N, so
            // only the next setValue, which raises the data to N+1, reaches this observer.
            mLastVersionField.set(observerWrapper, version);
        }
    }

    public UnPeekLiveData(boolean unPeek) {
        this.unPeek = unPeek;
    }
}
