package com.cyvato.chuantushizi.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

/** Main-thread messages for the older screens without leaking them: the handler holds its listener weakly. */
class MyHandler {
    interface MessageListener {
        fun handleMessage(msg: Message)
    }

    companion object {
        /**
         * Ids start at 1. getAndIncrement is atomic, so ids are unique across threads until the
         * Int wraps around.
         */
        private val nextId = AtomicInteger(1)

        /** A message id (what) not handed out before in this process. */
        fun generateId(): Int = nextId.getAndIncrement()

        /**
         * Bound to the main looper, so handleMessage runs on the main thread whichever thread
         * created or posts to the handler.
         */
        class StaticHandler(listener: MessageListener) : Handler(Looper.getMainLooper()) {
            // Once the listener has been collected, pending and later messages are dropped without
            // notice.
            private val listener = WeakReference(listener)

            override fun handleMessage(msg: Message) {
                listener.get()?.handleMessage(msg)
            }
        }
    }
}
