/*
 * Lazily creates one shared refresh-sign UnPeekLiveData, so every caller receives the same
 * instance.
 */
package app.manager

import com.cyvato.chuantushizi.utils.UnPeekLiveData

object LiveDataBus {

    private val liveDataMap = HashMap<String, UnPeekLiveData<*>>()

    fun getRefreshSignLiveData(): UnPeekLiveData<Any> {
        // Locking makes the check and the insert atomic across threads.
        synchronized(this) {
            if (!liveDataMap.containsKey("sc_refresh_sign")) {
                liveDataMap["sc_refresh_sign"] = UnPeekLiveData<Any>(false)
            }
            return liveDataMap["sc_refresh_sign"] as UnPeekLiveData<Any>
        }
    }

}
