/*
 * Decides whether a feature may run today by comparing stored per-day usage counts with
 * server-supplied limits that differ for VIP and free users. Callers resolve a service key from an
 * explicit name, then a scan type, then a PDF convert target. checkUsageThenRun gates an action on
 * that check and shows a toast when it fails, and recordServiceUsage counts a use afterwards. The
 * limits list and the usageCounts map of "used/limit" texts are shared state. setFuncServiceLimits
 * must run before any check can restrict anything, and the lateinit usageManager must be assigned
 * before any count is read.
 */
package app.manager

import app.camera.overlay.ScanType
import app.pdf.task.ConvertTarget
import com.cyvato.chuantushizi.network.data.FuncServiceLimit
import com.cyvato.chuantushizi.room.UsageRecordManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking

/**
 * 功能服务管理器，负责管理功能使用权限和免费次数限制
 */
object FuncServiceManager {
    // 服务器限制数据
    var funcServiceLimits: List<FuncServiceLimit>? = null
        /**
         * Only setFuncServiceLimits replaces the list, and while it is null every service is
         * allowed.
         */
        private set
    
    // 用户使用量管理器
    lateinit var usageManager: UsageRecordManager
    
    // 将usageCounts变成可观察的StateFlow
    val usageCounts = MutableStateFlow<Map<String, String>>(emptyMap())
    /**
     * This is the same instance as usageCounts, not a copy, and the UI reads either one for the
     * per-service text keyed by service key.
     */
    val usageCountsFlow: MutableStateFlow<Map<String, String>> = usageCounts
    
    /**
     * 检查用户是否可以使用指定的服务
     * 使用优先级：serviceName > ScanType > ConvertTarget
     * @param scanType 扫描类型
     * @param target 转换目标
     * @param serviceName 服务名称
     * @return 如果可以使用服务返回true，否则返回false
     */
    fun canUseService(
        scanType: ScanType? = null,
        target: ConvertTarget? = null,
        serviceName: String? = null
    ): Boolean {
        // 根据优先级获取服务标识
        val serviceKey = serviceName ?: when {
            // Scan types that getServiceKey maps to null reach the null-key return below.
            scanType != null -> getServiceKey(scanType)
            target != null -> when (target) {
                ConvertTarget.TO_IMAGE -> "pdf2image"
                ConvertTarget.TO_WORD -> "pdf2word"
            }
            else -> null
        }
        
        // No key means the feature is not metered, so it is always allowed.
        if (serviceKey == null) return true
        
        // 获取该服务的限制设置
        val serviceLimit = funcServiceLimits?.find { it.funcServiceKey == serviceKey }
        
        // 如果服务不存在或未启用限制，则可以使用
        if (serviceLimit == null || !serviceLimit.limitEnabled) {
            return true
        }
        
        // 获取当日已使用次数
        val dailyUsage = getTodayUsageCount(serviceKey)
        
        // 判断用户是否是VIP，并获取相应的限制次数
        val isVip = LoginManager.isVipActive
        // A VIP with no vipLimitPerDay set gets Int.MAX_VALUE, and a free user with no
        // freeLimitPerDay gets 0, which always blocks because no count is below 0.
        val limit = if (isVip) {
            funcServiceLimits?.find { it.funcServiceKey == serviceKey }?.vipLimitPerDay ?: Int.MAX_VALUE
        } else {
            // For example, a free limit of 3 with 2 uses today allows the call (2 < 3), but after
            // the third recorded use the test is 3 < 3 and the call is blocked.
            funcServiceLimits?.find { it.funcServiceKey == serviceKey }?.freeLimitPerDay ?: 0
        }
        
        // 如果VIP可使用次数不大于0，则不受限制（无限使用）
        if (LoginManager.isVipActive && limit <= 0) {
            return true
        }
        
        // 判断是否超过限制
        return dailyUsage < limit
    }
    
    /**
     * 获取用户今日使用某服务的次数（同步调用，内部使用runBlocking）
     * @param serviceKey 服务标识
     * @return 今日使用次数
     */
    fun getTodayUsageCount(serviceKey: String): Int {
        // 使用runBlocking包装挂起函数，使其可以在非suspend函数中调用
        return runBlocking {
            // runBlocking holds the calling thread until the database count returns, so
            // canUseService and refreshUsageCounts block their caller too.
            com.cyvato.chuantushizi.room.todayUsageCount(usageManager, serviceKey)
        }
    }
    
    /**
     * 刷新某个服务的使用次数显示
     * @param serviceKey 服务标识，null表示刷新所有
     */
    fun refreshUsageCounts(serviceKey: String? = null) {
        // The method edits a copy and assigns it once at the end, so collectors see one new map
        // rather than partial updates.
        val current = usageCounts.value.toMutableMap()
        // With no key given, only services in the current limits list are recomputed, and entries
        // for keys missing from that list are left as they are.
        val keys = if (serviceKey != null) listOf(serviceKey) else funcServiceLimits?.map { it.funcServiceKey } ?: emptyList()
        keys.forEach { key ->
            val serviceLimit = funcServiceLimits?.find { it.funcServiceKey == key }
            // Unknown or unlimited services get no entry, so nothing is shown for them.
            if (serviceLimit == null || !serviceLimit.limitEnabled) {
                current.remove(key)
                return@forEach
            }
            val usage = getTodayUsageCount(key)
            val isVip = LoginManager.isVipActive
            val newText = if (isVip) {
                // VIP情况下，如果未设置可使用次数或次数不大于0，显示"已用次数/*"
                val vipLimit = serviceLimit.vipLimitPerDay ?: 0
                if (vipLimit > 0) "$usage/$vipLimit" else "$usage/*"
            } else {
                val freeLimit = serviceLimit.freeLimitPerDay
                // A free limit of 0 removes the entry, so free users see no counter for a service
                // they cannot use.
                if (freeLimit == 0) null else "$usage/$freeLimit"
            }
            if (newText != null) {
                current[key] = newText
            } else {
                current.remove(key)
            }
        }
        usageCounts.value = current
    }
    
    /**
     * 设置服务器限制数据
     * 当获取到服务器数据时调用
     * @param list 服务器提供的限制数据
     */
    fun setFuncServiceLimits(list: List<FuncServiceLimit>) {
        // The list is assigned before the refresh because refreshUsageCounts reads it to pick keys
        // and limits.
        funcServiceLimits = list
        // 只刷新与新数据相关的显示次数
        refreshUsageCounts(null)
    }
    
    /**
     * 通用的使用次数检查与执行包装方法
     * @param scanType 可选：扫描类型（优先级次之）
     * @param target 可选：转换目标（优先级最低）
     * @param serviceName 可选：服务标识（优先级最高）
     * @param action 在次数充足时要执行的动作
     */
    fun checkUsageThenRun(
        scanType: ScanType? = null,
        target: ConvertTarget? = null,
        serviceName: String? = null,
        action: () -> Unit
    ) {
        // The action runs synchronously on the caller's thread, and only when the check passes.
        val canUse = canUseService(scanType, target, serviceName)
        if (canUse) action()
        else {
            val isVip = LoginManager.isVipActive
            if (isVip) {
                // A VIP has already reached the cap, so this message offers no upgrade, while free
                // users are prompted to get VIP.
                ToastHelper.show(0, "此功能没有足够的使用次数")
            } else {
                ToastHelper.show(0, "此功能没有足够的使用次数，充值vip获取更多使用次数")
            }
        }
    }
    
    /**
     * 根据扫描类型获取对应的功能服务标识
     * @param scanType 扫描类型
     * @return 对应的功能服务标识，如果不需要限制则返回null
     */
    fun getServiceKey(scanType: ScanType): String? {
        // These keys must match funcServiceKey values from the server, or no limit is found and
        // the feature stays unrestricted.
        return when (scanType) {
            ScanType.Translate -> "translate"  // 中英文翻译
            ScanType.ScanIDCard -> "scanidcard"        // 身份证转写
            ScanType.VatInvoice -> "receipt"           // 发票识别
            ScanType.Handwrite -> "handwrite"     // 手写识别
            ScanType.RemoveHandwrite -> "removeHandwrite" // 手写去除
            else -> null  // 其他类型不需要检查
        }
    }
    
    /** Clears the shown counts after logout: the limits now follow the logged-out state. */
    fun reset() = refreshUsageCounts(null)

    /** A new day starts every count at zero. */
    fun onMidnight() = refreshUsageCounts(null)

    /** Recomputes the shown counts against the current VIP state, e.g. after login. */
    fun refreshServiceLimits() = refreshUsageCounts(null)

    /**
     * 清理30天前的使用记录
     */
    suspend fun cleanExpiredUsageRecords() {
        // With no limits loaded there are no service keys to clean, so the method returns early.
        val limits = funcServiceLimits ?: return
        // The cutoff is recomputed for each service. Thirty days is 2,592,000,000 ms, which is
        // above Int's maximum of 2,147,483,647, so the Long literal keeps the final multiply from
        // overflowing.
        for (limit in limits) {
            val serviceKey = limit.funcServiceKey
            // 调用UsageRecordDao的deleteExpiredRecords方法
            // 截止时间 = 当前时间 - 30天的毫秒数
            val limitTimeMillis = System.currentTimeMillis() - 30 * 24 * 60 * 60 * 1000L
            // The service key followed by "_%" is passed as the pattern, together with the cutoff,
            // to delete that service's older records.
            usageManager.usageRecordDao.deleteExpiredRecords("${serviceKey}_%", limitTimeMillis)
        }
    }
    
    /**
     * 记录一次功能使用
     * @param scanType 可选：扫描类型（优先级次之）
     * @param target 可选：转换目标（优先级最低）
     * @param serviceName 可选：服务标识（优先级最高）
     */
    suspend fun recordServiceUsage(
        scanType: ScanType? = null,
        target: ConvertTarget? = null,
        serviceName: String? = null
    ) {
        // 根据优先级获取服务标识
        val serviceKey = serviceName ?: when {
            scanType != null -> getServiceKey(scanType)
            target != null -> when (target) {
                ConvertTarget.TO_IMAGE -> "pdf2image"
                ConvertTarget.TO_WORD -> "pdf2word"
            }
            else -> null
        }
        
        // Unmetered features are not recorded.
        if (serviceKey == null) return
        
        usageManager.incrementUsage(serviceKey)
        // Only this key is refreshed, so its counter shows the new use without recomputing other
        // services.
        refreshUsageCounts(serviceKey)
    }
}
