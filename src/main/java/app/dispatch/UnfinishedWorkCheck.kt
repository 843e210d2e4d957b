package app.dispatch

import coroutines.Coroutines
import kotlin.math.min
import work.Logger

class UnfinishedWorkCheck(
    @JvmField var label: Int,
    @JvmField var failure: Throwable?,
    @JvmField var attempts: Long
) {

    suspend fun run(): Boolean {
        Logger.get().error(UnfinishedWork.tag, "Cannot check for unfinished work", failure)
        // the wait grows with each attempt, capped at the configured maximum
        val delayMillis = min(attempts * 30000, UnfinishedWork.maxDelayMillis)
        // With attempts = 2 the wait is 60000 ms unless maxDelayMillis is lower, and zero attempts
        // means no wait.
        Coroutines.delay(delayMillis)
        return true

    }

}
