/*
 * Holds app-wide constants: a build-type flag, store and share texts, a provider authority, a
 * default heart rate, the ordered list of countdown units and the stock portrait drawables. It
 * also maps a drawable resource id, passed as a string, back to that portrait's name.
 */
package com.cg.android.birthdaycountdown

import com.cg.android.countdownlibrary.CommonConstants

object AppConstants {
    private val TAG = "AppConstants"

    /**
     * True whenever the build type name contains "release" anywhere, so any build type whose name
     * includes that substring counts.
     */
    val USE_PRODUCTION_SERVERS: Boolean = BuildConfig.BUILD_TYPE.contains("release")

    // Remote config parameter keys
    val REMOTE_CONFIG_SYNC_ENABLED_KEY = "REMOTE_CONFIG_SYNC_ENABLED_KEY"
    val PREFERENCES = "my preferences"
    val GOOGLE_PLAY_URL = "https://play.google.com/store/apps/details?id="
    val APPLE_PLAY_URL = "http://apple.co/2aFo9KF"
    /**
     * The two %s placeholders are filled in order: the first follows the iOS line and the second
     * follows the Android line.
     */
    val SHARE_MESSAGE = "Check out this app:\n\nFamily Organizer for iOS\n%s\n\nFamily Organizer for Android\n%s"

    val SHARE_SUBJECT = "Check out Family Organizer"

    val AUTHORITY = "com.cg.android.birthdaycountdown.export.provider"

    val DEFAULT_HEART_BPM = 70

    /**
     * RANDOM comes first, followed by units from longest to shortest, with HEARTBEAT last.
     */
    val UNIT_LIST: List<CommonConstants.UNIT> = mutableListOf(
            CommonConstants.UNIT.RANDOM,
            CommonConstants.UNIT.YEAR,
            CommonConstants.UNIT.MONTH,
            CommonConstants.UNIT.WEEK,
            CommonConstants.UNIT.DAY,
            CommonConstants.UNIT.HOUR,
            CommonConstants.UNIT.MINUTE,
            CommonConstants.UNIT.SECOND,
            CommonConstants.UNIT.HEARTBEAT)


    /**
     * Holds 13 drawables: portrait 01 and portraits 03 through 14. These are the same ids that
     * convertResIdToName recognises.
     */
    val STOCK_PHOTOS: List<Int> = mutableListOf(
            R.drawable.default_portrait_01,
            R.drawable.default_portrait_03,
            R.drawable.default_portrait_04,
            R.drawable.default_portrait_05,
            R.drawable.default_portrait_06,
            R.drawable.default_portrait_07,
            R.drawable.default_portrait_08,
            R.drawable.default_portrait_09,
            R.drawable.default_portrait_10,
            R.drawable.default_portrait_11,
            R.drawable.default_portrait_12,
            R.drawable.default_portrait_13,
            R.drawable.default_portrait_14)

    val DEFAULT_PORTRAIT_01 = "default_portrait_01"
    val DEFAULT_PORTRAIT_02 = "default_portrait_02"
    val DEFAULT_PORTRAIT_03 = "default_portrait_03"
    val DEFAULT_PORTRAIT_04 = "default_portrait_04"
    val DEFAULT_PORTRAIT_05 = "default_portrait_05"

    val DEFAULT_LANDSCAPE_01 = "default_landscape_01"
    val DEFAULT_LANDSCAPE_02 = "default_landscape_02"
    val DEFAULT_LANDSCAPE_03 = "default_landscape_03"
    val DEFAULT_LANDSCAPE_04 = "default_landscape_04"
    val DEFAULT_LANDSCAPE_05 = "default_landscape_05"

    fun buildScheduleCalendarInfo(s: String): Map<String, Any>? {
        return null
    }

    /**
     * Compares the input against the string form of each stock drawable id. Ids 06 to 14 return
     * literal names because there are no constants for them. For example, passing
     * R.drawable.default_portrait_05.toString() yields "default_portrait_05".
     */
    fun convertResIdToName(resId: String): String {
        when (resId) {
            R.drawable.default_portrait_01.toString() -> return AppConstants.DEFAULT_PORTRAIT_01
            R.drawable.default_portrait_03.toString() -> return AppConstants.DEFAULT_PORTRAIT_03
            R.drawable.default_portrait_04.toString() -> return AppConstants.DEFAULT_PORTRAIT_04
            R.drawable.default_portrait_05.toString() -> return AppConstants.DEFAULT_PORTRAIT_05
            R.drawable.default_portrait_06.toString() -> return "default_portrait_06"
            R.drawable.default_portrait_07.toString() -> return "default_portrait_07"
            R.drawable.default_portrait_08.toString() -> return "default_portrait_08"
            R.drawable.default_portrait_09.toString() -> return "default_portrait_09"
            R.drawable.default_portrait_10.toString() -> return "default_portrait_10"
            R.drawable.default_portrait_11.toString() -> return "default_portrait_11"
            R.drawable.default_portrait_12.toString() -> return "default_portrait_12"
            R.drawable.default_portrait_13.toString() -> return "default_portrait_13"
            R.drawable.default_portrait_14.toString() -> return "default_portrait_14"
        }
        // Any unmatched input falls back to the first portrait's name, including an empty string
        // or the id of portrait 02.
        return AppConstants.DEFAULT_PORTRAIT_01
    }

}
