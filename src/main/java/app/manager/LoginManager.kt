/*
 * Keeps the app's login session and exposes it to the UI as LiveData. On startup the init block
 * restores the token and cached user info from AppPreferences. The token term is checked and
 * renewed through the network API. Any failed renewal ends in logout(), which clears memory,
 * preferences and all three LiveData values together. isVipActive is computed on demand from the
 * login state and the cached user's VIP end time, and refreshVipState() publishes it only when it
 * changes.
 */
package app.manager

import androidx.lifecycle.MutableLiveData
import com.cyvato.chuantushizi.network.data.LoginToken
import com.cyvato.chuantushizi.network.data.UserInfo
import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.network.response.NetworkResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Locale

object LoginManager {

    // 登录相关信息存储于Preferences
    var loginToken: String? = null

    /**
     * Null when logged out or before user info has been fetched; isVipActive reads the VIP end
     * time from its current value.
     */
    val userInfoLive: MutableLiveData<UserInfo?>

    // 当前是否已登录
    val loggedInLive: MutableLiveData<Boolean>

    // VIP当前是否有效
    val vipActiveLive: MutableLiveData<Boolean>

    val isLoggedIn: Boolean
        get() = loginToken != null

    /**
     * Assignment order matters: loginToken and userInfoLive must be set before loggedInLive and
     * vipActiveLive, because isLoggedIn and isVipActive read them.
     */
    init {
        val prefs = AppPreferences.prefs
        // 读取上次保存的登录数据
        loginToken = prefs.getString("sc_login_token", null)
        userInfoLive = MutableLiveData(prefs.getSerializable("sc_user_info", UserInfo.serializer(), null))
        // 计算vip是否有效
        loggedInLive = MutableLiveData(isLoggedIn)
        vipActiveLive = MutableLiveData(isVipActive)
    }

    @JvmStatic
    fun refreshVipState(): Boolean {
        val isActive = isVipActive
        // postValue is asynchronous, so the caller gets the freshly computed value from the
        // return, not from vipActiveLive.value.
        if (vipActiveLive.value != isActive) {
            vipActiveLive.postValue(isActive)
        }
        return isActive
    }

    @JvmStatic
    fun logout() {
        loginToken = null
        AppPreferences.put("sc_login_token", null)
        // Clearing the term makes a later checkAndRefreshTokenTerm read the default 0L.
        AppPreferences.put("sc_login_token_term", null as Long?)
        AppPreferences.putSerializable(UserInfo.serializer(), null)
        loggedInLive.postValue(false)
        userInfoLive.postValue(null)
        vipActiveLive.postValue(false)
        FuncServiceManager.reset()
    }

    val isVipActive: Boolean
        get() {
            if (!isLoggedIn) return false
            val endTime = userInfoLive.value?.vipEndTime
            if (endTime.isNullOrEmpty()) return false
            // The end time must match "yyyy-MM-dd HH:mm:ss". For example, "2030-01-01 00:00:00" is
            // active while it is later than now.
            val isVipActive = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(endTime)?.let {
                it.time > System.currentTimeMillis()
            } ?: false
            return isVipActive
        }

    suspend fun checkAndRefreshTokenTerm() {
        if (!isLoggedIn) return
        val prefs = AppPreferences.prefs
        val tokenTerm = prefs.getLong("sc_login_token_term", 0L)
        // The threshold is now plus 86,400,000 ms. A term missing from preferences reads as 0, so
        // a refresh is always requested.
        val expectTerm = System.currentTimeMillis() + 86400 * 1000
        // 若token有效期大于1天则不处理
        if (expectTerm <= tokenTerm) return
        val api = getScanKingApi()
        val response = api.refreshToken()
        when (response) {
            is NetworkResponse.Success -> {
                try {
                    val token = response.data as LoginToken
                    // Type and token are joined with one space. For example, tokenType "Bearer"
                    // and token "abc" give "Bearer abc".
                    val newToken = token.tokenType + " " + token.token
                    // expiresIn is taken as seconds. For example, 7200 sets the term to now plus
                    // 7,200,000 ms.
                    val newTokenTerm =
                        System.currentTimeMillis() + (token.expiresIn * 1000L)

                    loginToken = newToken
                    AppPreferences.put("sc_login_token", loginToken)
                    AppPreferences.put("sc_login_token_term", newTokenTerm)
                } catch (e: Exception) {
                    // A response whose data is not a LoginToken is treated like a failed refresh.
                    logout()
                    withContext(Dispatchers.Main) {
                        ToastHelper.show(0, "登录状态失效，请重新登录")
                    }
                }
            }

            is NetworkResponse.Failure -> {
                logout()
                withContext(Dispatchers.Main) {
                    ToastHelper.show(0, "登录状态失效，请重新登录")
                }
            }
        }
    }

    // 重新刷新userInfo信息
    suspend fun refreshUserInfo() {
        val api = getScanKingApi()
        val response = api.getUserInfo()
        when (response) {
            is NetworkResponse.Success -> {
                try {
                    val userInfo = response.data as UserInfo
                    // The avatar is resolved before it is persisted, so the cached copy holds the
                    // resolved URL.
                    userInfo.avatar = PathUtils.resolveUrl(userInfo.avatar)
                    AppPreferences.putSerializable(
                        UserInfo.serializer(),
                        userInfo
                    )
                    // Setting the value directly requires the main thread. refreshVipState runs
                    // afterwards because it reads the new user info.
                    withContext(Dispatchers.Main) {
                        userInfoLive.value = userInfo
                        refreshVipState()
                    }
                } catch (e: Exception) {
                }
            }

            is NetworkResponse.Failure -> Unit
        }
    }

}
