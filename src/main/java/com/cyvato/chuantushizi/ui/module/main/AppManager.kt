/*
 * Runs startup initialization under a 3-second limit and then decides which page MainActivity
 * shows. Usage records and the token check come first, then four IO requests run concurrently:
 * translate languages (skipped when cached), function service limits (with a cached fallback), VIP
 * home content and invite config, each writing into preferences or AppState. When all four finish,
 * expired usage records are cleaned and pageState moves to the main view. A timeout or other
 * exception shows a toast and sets Privacy, and onFinished runs after either outcome.
 */
package com.cyvato.chuantushizi.ui.module.main

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.mutableStateOf
import app.manager.AppPreferences
import app.manager.AppState
import app.manager.FuncServiceManager
import app.manager.LoginManager
import app.manager.ToastHelper
import com.cyvato.chuantushizi.network.data.FuncServiceLimit
import com.cyvato.chuantushizi.network.data.Language
import com.cyvato.chuantushizi.network.getScanKingApi
import com.cyvato.chuantushizi.network.response.NetworkResponse
import com.cyvato.chuantushizi.room.UsageRecordManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json

object AppManager {
    /**
     * Starts at Privacy; initData sets it to MainView only after a complete run, and back to
     * Privacy on failure.
     */
    val pageState = mutableStateOf(MainActivity.PageState.Privacy)
    suspend fun initData(context: Context, onFinished:()->Unit){
        try {
            // The 3000 ms limit covers setup, all four requests and the cleanup; when exceeded,
            // the running requests are cancelled and the timeout branch below handles it.
            withTimeout(3000) {
                FuncServiceManager.usageManager = UsageRecordManager(context)
                LoginManager.checkAndRefreshTokenTerm()
                // coroutineScope waits for every child and rethrows the first uncaught child
                // failure after cancelling the others, which ends initData in the generic catch.
                coroutineScope {
                    val langTask = async(Dispatchers.IO) {
                        val cached=AppPreferences.prefs.getString("sc_translate_languages", null)
                        // Any non-null cached list skips the network call, so languages are
                        // fetched again only while that key is absent.
                        if(cached!=null) return@async;val response= getScanKingApi().getLanguages();when(response){
                            is NetworkResponse.Success->{try{val data=response.data; if(data.isNotEmpty())
                                // Only a non-empty list is stored, so an empty response leaves the
                                // key unset and the next launch retries.
                                AppPreferences.put("sc_translate_languages", Json.encodeToString(kotlinx.serialization.builtins.ListSerializer(Language.serializer()), data))
                                }catch(e:Exception){e.message}}
                            is NetworkResponse.Failure->{response.error}
                    }
                }
                    val funcTask = async(Dispatchers.IO) {
                        val response= getScanKingApi().getV1ServiceConfig();when(response){
                            is NetworkResponse.Success->{try{val data=response.data; if(data.isNotEmpty()){
                                // Fresh limits are applied in memory and also saved, giving the
                                // fallback paths below something to reuse when a later request
                                // fails.
                                FuncServiceManager.setFuncServiceLimits(data)
                                AppPreferences.put("sp_fun_service_data",
                                    Json.encodeToString(kotlinx.serialization.builtins.ListSerializer(FuncServiceLimit.serializer()), data))}
                            }catch(e:Exception){e.message
                                // If handling a successful response throws, the last saved limits
                                // are decoded and applied instead; a missing or empty cache leaves
                                // the limits unchanged.
                                val cached=AppPreferences.prefs.getString("sp_fun_service_data", null);if (cached.isNullOrEmpty()) return@async
                                // This decode sits outside any try, so a malformed cached string
                                // escapes the task and fails initData.
                                val cachedLimits=Json.decodeFromString(kotlinx.serialization.builtins.ListSerializer(FuncServiceLimit.serializer()), cached)
                                FuncServiceManager.setFuncServiceLimits(cachedLimits)}}
                            is NetworkResponse.Failure->{response.error
                                // A failed request uses the same cached fallback as the exception
                                // path above.
                                val cached=AppPreferences.prefs.getString("sp_fun_service_data", null);if (cached.isNullOrEmpty()) return@async
                                val cachedLimits=Json.decodeFromString(kotlinx.serialization.builtins.ListSerializer(FuncServiceLimit.serializer()), cached)
                                FuncServiceManager.setFuncServiceLimits(cachedLimits)}
                        }
                    }
                    val vipTask = async(Dispatchers.IO) {
                        val response= getScanKingApi().getV1PayHome();when(response){
                            is NetworkResponse.Success->{
                                try{val data=response.data
                                    // These fields change only on Success; a failure keeps
                                    // whatever AppState already holds.
                                    AppState.vipHomeImage.value=data.image
                                    AppState.vipDesc.value=data.vipDesc
                                }catch(e:Exception){e.message}}
                            is NetworkResponse.Failure->{response.error}
                        }
                    }
                    val inviteTask = async(Dispatchers.IO) {
                        val response= getScanKingApi().getV1InviteConfig();when(response){
                            is NetworkResponse.Success->{
                                try{val data=response.data
                                    AppState.inviteConfig.value=data
                                }catch(e:Exception){e.message}}
                            is NetworkResponse.Failure->{response.error}
                        }
                    }
                    // 等待任务完成
                    langTask.await();funcTask.await();vipTask.await();inviteTask.await()
                }
                // Runs only after all four tasks complete, still inside the time limit.
                FuncServiceManager.cleanExpiredUsageRecords()
            }
            // Outside withTimeout, so this is reached only when every step finished without an
            // exception.
            pageState.value = MainActivity.PageState.MainView
        } catch (e: kotlinx.coroutines.TimeoutCancellationException) {
            e.printStackTrace()
            ToastHelper.show(Toast.LENGTH_SHORT, "初始化超时，请检查网络")
            pageState.value = MainActivity.PageState.Privacy
        } catch (e: Exception) {
            e.printStackTrace()
            ToastHelper.show(Toast.LENGTH_SHORT, "初始化失败: ${e.message}")
            pageState.value = MainActivity.PageState.Privacy
        }
        // Invoked after success and after both caught failures alike.
        onFinished.invoke()
    }
}
