/*
 * Sends feedback text to the remote data source and reports the outcome through mFeedbackState,
 * true on success and false on error, for an observer to show a message.
 */
package com.cyvato.chuantushizi.view.feedback

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.cyvato.chuantushizi.base.BaseViewModel
import com.cyvato.chuantushizi.data.DataSource
import com.cyvato.chuantushizi.data.DataSourceRemote
import com.cyvato.chuantushizi.data.entity.FeedbackEntity

class FeedbackVM(private val context: Application, private val dataSourceRemote: DataSourceRemote
) : BaseViewModel(context) {
    val mFeedbackState:MutableLiveData<Boolean> by lazy { MutableLiveData() }
    fun feedback(content: String) {
        val map = mapOf(
            "content" to content
        )
        // The state is set directly, which LiveData allows only on the main thread; setting the
        // same result again still notifies observers.
        dataSourceRemote.feedback(map, object : DataSource.FeedbackCallback {
            override fun onError() {
                mFeedbackState.value=false
            }

            override fun onSuccess(feedbackEntity: FeedbackEntity) {
                mFeedbackState.value=true
            }
        })
    }

    /**
     * Marks success without any remote call.
     */
    fun feedback() {
        mFeedbackState.value=true
    }
}
