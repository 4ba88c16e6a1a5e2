/*
 * Suspend invoke returning interceptor.c applied to the stored chain.
 */
package belvanix

import q.e
import u.g_2

class ExecuteChainCoroutine(
    private val interceptor: e,
    private val chain: g_2
) {
    suspend operator fun invoke(): Any {
        return interceptor.c(chain)
    }
}
