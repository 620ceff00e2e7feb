/*
 * Declares one shared enum naming units from YEAR down to SECOND, plus RANDOM and HEARTBEAT.
 */
package com.cg.android.countdownlibrary

object CommonConstants {
    enum class UNIT { RANDOM, YEAR, MONTH, WEEK, DAY, HOUR, MINUTE, SECOND, HEARTBEAT }
}
