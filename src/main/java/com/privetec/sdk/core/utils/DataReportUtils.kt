/*
 * Limits how often each kind of data is reported. For each kind, it keeps a set of report times,
 * stored as nanosecond strings in its own shared-preferences file. recordReportTimestamp runs on
 * an IO coroutine and reads that set. It drops entries older than ten days and counts the rest.
 * Only when the count is under the threshold does it add the current time, write the set back and
 * run the report action.
 */
package com.privetec.sdk.core.utils

import com.privetec.sdk.SDK_NAME
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

/**
 * 数据上报统一工具类
 */

object DataReportUtils {

    /**
     * Each data kind gets its own preferences file, made by adding the filename argument to this
     * prefix.
     */
    private val SP_FILE_NAME = "pre__${SDK_NAME}_plugin_"

    //已支付订单上报时间，保存10天的数据
    private const val PAY_REPORT_TIME = "reportTimeSet"
    /**
     * 10 × 86,400,000 ms = 864,000,000 ms, times 10^6 gives 864,000,000,000,000 ns, which fits in
     * a Long.
     */
    private const val TEN_DAY = 10L * 24 * 60 * 60 * 1000 * 1000 * 1000 //10天 转纳秒
    private const val TAG = "DataReportUtils"

    /**
     * 获取支付成功订单上报时间集合
     * @param  filename 要上报的哪种数据
     */
    fun getPayReportTimeSet(filename: String): Set<String>? {
        return SharePreferenceUtils.getStringSet(
            PAY_REPORT_TIME,
            emptySet(),
            null,
            SP_FILE_NAME + filename
        )
    }

    /**
     * 保存支付成功订单上报时间订单集合
     * @param  value 保存订单上报时间数据
     * @param  filename 要上报的哪种数据
     */
    fun putPayReportTimeSet(filename: String, value: MutableSet<String>) {
        SharePreferenceUtils.putStringSet(
            PAY_REPORT_TIME,
            value,
            null,
            SP_FILE_NAME + filename
        )
    }

    /**
     * 记录上报时间
     * @param  filename 上报数据种类
     * @param  threshold  10天上报的阈值
     * @param data 预备上报的数据
     * @param reportAction 要执行的上报动作
     * @return Job
     */
    fun <T> recordReportTimestamp(
        filename: String,
        threshold: Int,
        data: T,
        reportAction: (T) -> Unit
    ): Job =
        CoroutineScope(Dispatchers.IO).launch {
            val currentTimeSet = getPayReportTimeSet(filename)
            // 使用墙上时间（纳秒），保证跨重启仍可比较
            val currentTime = TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis())
            LogUtils.d({ TAG }) { "$filename countPayReportRecord ,curTime:$currentTime ,TEN_DAY:$TEN_DAY" }
            // With no stored times, the report always runs and the set starts with one entry,
            // whatever the threshold is.
            if (currentTimeSet.isNullOrEmpty()) {
                LogUtils.d({ TAG }) { "$filename countPayReportRecord ,PayReportTime is empty " }
                val set = mutableSetOf<String>()
                set.add(currentTime.toString())
                putPayReportTimeSet(filename, set)
                reportAction(data)
            } else {
                var reportCounts = 0
                // The edits go to a copy. That pruned copy is what gets written back, but only
                // when a report happens.
                currentTimeSet.toMutableSet().apply {
                    val iterator = iterator()
                    while (iterator.hasNext()) {
                        val time = iterator.next()
                        // An entry that yields 0 here counts as far older than ten days, so it is
                        // removed.
                        val hisTime = time.toSafeLong(0L)
                        val subTime = currentTime - hisTime
                        LogUtils.d({ TAG }) { "$filename countPayReportRecord ,time:$hisTime, subTime:$subTime " }
                        // The check is strictly greater, so an entry exactly ten days old still
                        // counts.
                        if (subTime > TEN_DAY) {
                            LogUtils.i({ TAG }) { "$filename countPayReportRecord ,date over 10 days，delete from DB" }
                            iterator.remove()
                        } else {
                            reportCounts += 1
                            LogUtils.i({ TAG }) { "$filename countPayReportRecord ,date within 10 days,reportCounts ++" }
                        }
                    }
                    LogUtils.i({ TAG }) { "$filename countPayReportRecord reportCounts:$reportCounts" }
                    // With a threshold of 3 and two recent entries, the report runs and a third
                    // time is stored. With three recent entries, nothing is saved or reported.
                    if (reportCounts < threshold) {
                        add(currentTime.toString())
                        putPayReportTimeSet(filename, this)
                        reportAction(data)
                    } else {
                        LogUtils.i({ TAG }) { "$filename countPayReportRecord >= $threshold do not report" }
                    }
                }
            }
        }
}
