/*
 * Mutable holder of a date, defaulting to creation time, and a known-year flag.
 */
package com.cg.android.countdownlibrary.models

import java.util.Date

class CountdownModel {
    var countdownDate: Date = Date()
    var hasBirthdayYear: Boolean = false
}
