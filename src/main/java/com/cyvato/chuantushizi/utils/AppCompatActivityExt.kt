package com.cyvato.chuantushizi.utils

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyvato.chuantushizi.ViewModelFactory

/**
 * The `transact` extension method on [FragmentManager]
 */
private inline fun FragmentManager.transact(block: FragmentTransaction.() -> Unit) {
    // Commits without throwing after onSaveInstanceState. The change can be lost if the state is
    // later restored.
    beginTransaction().apply {
        block()
    }.commitAllowingStateLoss()
}

/**
 * The `fragment` is added to the container view with id `frameId`. The operation is
 * performed by the `fragmentManager`.
 */
fun AppCompatActivity.addFragToAct(
    fragment: Fragment, @IdRes frameId: Int
) {
    supportFragmentManager.transact {
        add(frameId, fragment)
    }
}

/**
 * 是否安装某个应用
 * @param pkgName
 * @return 是否安装
 */
fun AppCompatActivity.checkInstall(pkgName: String): Boolean {
    packageManager.run {
        // Flags 0 requests no extra package details. On newer Android versions the list holds only
        // packages visible to this app.
        val packageList = getInstalledPackages(0)
        if (packageList.isNotEmpty()) {
            packageList.forEach {
                if (it.packageName == pkgName) {
                    return true
                }
            }
        }
    }
    return false
}

/**
 * The ViewModel is scoped to this activity and built by the shared application factory.
 */
fun <T : ViewModel> AppCompatActivity.obtainViewModel(viewModelClass: Class<T>) =
    ViewModelProvider(this, ViewModelFactory.getInstance(application))[viewModelClass]

/** [addFragToAct] with the activity as an argument (the form the older screens call). */
@JvmName("addFragToActivity")
fun addFragToAct(activity: AppCompatActivity, fragment: Fragment, @IdRes frameId: Int) =
    activity.addFragToAct(fragment, frameId)

/** [obtainViewModel] with the activity as an argument (the form the older screens call). */
@JvmName("obtainActivityViewModel")
fun <T : ViewModel> obtainViewModel(activity: AppCompatActivity, viewModelClass: Class<T>) =
    activity.obtainViewModel(viewModelClass)
