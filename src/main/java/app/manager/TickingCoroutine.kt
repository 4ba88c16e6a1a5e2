/*
 * Calls every CountdownManager listener once per second and checks isTicking after each round, so
 * clearing the flag ends the loop.
 */
package app.manager

import kotlinx.coroutines.delay

suspend fun TickingCoroutine() {
    // 若倒计时已停止则直接退出协程
    if (!CountdownManager.isTicking) return

    // 延迟1秒后开始首次 tick
    delay(1000L)
    while (true) {
        // 通知所有监听者
        CountdownManager.listeners.forEach {
            it.invoke()
        }

        // 若计时已被取消则退出
        if (!CountdownManager.isTicking) return

        // 等待1秒后执行下一次 tick
        delay(1000L)
    }
}
