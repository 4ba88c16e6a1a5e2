/*
 * Creates the two supported view models, AnalyseVM and FeedbackVM, each given the application and
 * the DataSourceRemote object, and serves one factory for the whole process.
 */
package com.cyvato.chuantushizi

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyvato.chuantushizi.data.DataSourceRemote
import com.cyvato.chuantushizi.view.analyse.AnalyseVM
import com.cyvato.chuantushizi.view.feedback.FeedbackVM

/** Builds the older screens' view models with the application and the remote data source. */
class ViewModelFactory private constructor(
    private val application: Application,
    private val dataSourceRemote: DataSourceRemote
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = when {
        // isAssignableFrom also matches any supertype of AnalyseVM, so asking for a base type gets
        // an AnalyseVM; a class matching neither branch throws.
        modelClass.isAssignableFrom(AnalyseVM::class.java) -> AnalyseVM(application, dataSourceRemote)
        modelClass.isAssignableFrom(FeedbackVM::class.java) -> FeedbackVM(application, dataSourceRemote)
        else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    } as T

    companion object {
        @Volatile
        private var instance: ViewModelFactory? = null

        /**
         * Double-checked locking: the first caller's application is kept, and later calls return
         * that factory whatever application they pass.
         */
        fun getInstance(application: Application): ViewModelFactory =
            instance ?: synchronized(this) {
                instance ?: ViewModelFactory(application, DataSourceRemote).also { instance = it }
            }
    }
}
