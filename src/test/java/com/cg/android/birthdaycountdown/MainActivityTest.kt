/*
 * Drives MainActivity's birthday dialog under Robolectric as a user would. launch builds the
 * activity, which opens the dialog in onCreate, and captures that dialog. pick, checkbox clicks
 * and press then act on it, and each test reads back the model's date, its year flag and the
 * activity title. Every helper reads the captured dialog, so each test must call launch first.
 */
package com.cg.android.birthdaycountdown

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.DateFormat
import java.time.LocalDate
import java.time.MonthDay
import java.time.ZoneId
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Read once when the test instance is built, and every expectation about today compares
     * against this value.
     */
    private val today = LocalDate.now()
    /**
     * Set by launch; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var dialog: AlertDialog

    /**
     * setup() runs the lifecycle through onCreate, where the dialog is shown, so the latest dialog
     * afterwards is that one.
     */
    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .also { dialog = ShadowDialog.getLatestDialog() as AlertDialog }

    /**
     * The !! fails the test at once if the dialog's layout has no view with this id.
     */
    private fun picker(id: Int) = dialog.findViewById<NumberPicker>(id)!!

    private fun checkbox() = dialog.findViewById<CheckBox>(R.id.checkbox_birth_year)!!

    /** Sets the value as a user's scroll does, telling the picker's listener. */
    private fun pick(id: Int, value: Int) = picker(id).let {
        val old = it.value
        it.value = value
        // Setting value from code does not notify the listener, so the recorded listener is called
        // by hand with the old and new values, letting the dialog react as it would to a scroll.
        shadowOf(it).onValueChangeListener.onValueChange(it, old, value)
    }

    private fun press(button: Int) {
        dialog.getButton(button).performClick()
        // Button clicks go through main-looper messages, and idling the looper runs the click
        // handling and dismissal before any assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun pickWithoutYear(monthDay: MonthDay) {
        // Month pickers are zero-based, so March (monthValue 3) becomes value 2.
        pick(R.id.picker_month, monthDay.monthValue - 1)
        pick(R.id.picker_day, monthDay.dayOfMonth)
        press(BUTTON_POSITIVE)
    }

    /**
     * Converts in the default zone, the same zone GregorianCalendar used when MainActivity built
     * the Date.
     */
    private fun date(activity: MainActivity) =
        activity.countdownModel.countdownDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()

    /**
     * Gives the expected year when no year is picked: a month-day after today falls this year,
     * while today or any earlier day falls next year.
     */
    private fun nextOccurrence(monthDay: MonthDay) = LocalDate.of(when {
        // Feb 29 rounds today's year down to a multiple of four, so 2026 gives 2024.
        monthDay == MonthDay.of(2, 29) -> today.year - today.year % 4
        monthDay.isAfter(MonthDay.from(today)) -> today.year
        else -> today.year + 1
    }, monthDay.monthValue, monthDay.dayOfMonth)

    @Test
    fun opensOnTheModelsDateWithTheYearHiddenUnlessKnown() {
        launch()
        assertEquals(today.monthValue - 1, picker(R.id.picker_month).value)
        assertEquals(today.dayOfMonth, picker(R.id.picker_day).value)
        assertEquals(today.year, picker(R.id.picker_year).value)
        // The year picker tops out at this year, so no future birth year can be chosen.
        assertEquals(today.year, picker(R.id.picker_year).maxValue)
        assertFalse(checkbox().isChecked)
        assertEquals(View.GONE, picker(R.id.picker_year).visibility)
    }

    @Test
    fun okWithAKnownYearShowsThatDate() {
        val activity = launch()
        // The year is picked before the month and day, so day 29 is allowed once February is set
        // in the leap year 2000.
        checkbox().performClick()
        pick(R.id.picker_year, 2000)
        pick(R.id.picker_month, 1)
        pick(R.id.picker_day, 29)
        press(BUTTON_POSITIVE)
        assertTrue(activity.countdownModel.hasBirthdayYear)
        assertEquals(LocalDate.of(2000, 2, 29), date(activity))
        assertEquals(DateFormat.getDateInstance().format(GregorianCalendar(2000, 1, 29).time), activity.title)
    }

    @Test
    fun okWithoutAYearTakesTheNextOccurrence() {
        val activity = launch()
        // Preset to true so the test shows that OK with the box unchecked clears the flag.
        activity.countdownModel.hasBirthdayYear = true
        val tomorrow = MonthDay.from(today.plusDays(1))
        pickWithoutYear(tomorrow)
        assertFalse(activity.countdownModel.hasBirthdayYear)
        assertEquals(nextOccurrence(tomorrow), date(activity))
    }

    @Test
    fun checkboxShowsAndHidesTheYearWithoutTouchingTheModel() {
        val activity = launch()
        checkbox().performClick()
        assertEquals(View.VISIBLE, picker(R.id.picker_year).visibility)
        assertFalse(activity.countdownModel.hasBirthdayYear)
        checkbox().performClick()
        assertEquals(View.GONE, picker(R.id.picker_year).visibility)
    }

    @Test
    fun cancelClosesAndKeepsTheModel() {
        val activity = launch()
        val date = activity.countdownModel.countdownDate
        val title = activity.title
        checkbox().performClick()
        press(BUTTON_NEGATIVE)
        assertFalse(dialog.isShowing)
        // assertSame requires the very same Date object, so cancel must not reassign the field at
        // all.
        assertSame(date, activity.countdownModel.countdownDate)
        assertEquals(title, activity.title)
        assertFalse(activity.countdownModel.hasBirthdayYear)
    }

    @Test
    fun daysPerMonthFollowTheMonthAndLeapYears() {
        val activity = launch()
        checkbox().performClick()
        pick(R.id.picker_year, 2001)
        pick(R.id.picker_month, 1)
        // 2001 is not a leap year, and February (value 1) has 28 days.
        assertEquals(28, picker(R.id.picker_day).maxValue)
        pick(R.id.picker_year, 2000)
        assertEquals(29, picker(R.id.picker_day).maxValue)
        pick(R.id.picker_month, 3)
        // Value 3 is April, which has 30 days, and value 0 below is January, which has 31.
        assertEquals(30, picker(R.id.picker_day).maxValue)
        pick(R.id.picker_month, 0)
        assertEquals(31, picker(R.id.picker_day).maxValue)
        pick(R.id.picker_year, 2001)
        // Unchecking hides the year while 2001 stays selected. February then allows 29, so without
        // a year the hidden year is ignored.
        checkbox().performClick()
        pick(R.id.picker_month, 1)
        assertEquals(29, picker(R.id.picker_day).maxValue)
        pick(R.id.picker_day, 29)
        // Rechecking brings 2001 back and lowers the limit to 28, so the picked 29 is clamped and
        // OK saves Feb 28.
        checkbox().performClick()
        assertEquals(28, picker(R.id.picker_day).maxValue)
        press(BUTTON_POSITIVE)
        assertEquals(LocalDate.of(2001, 2, 28), date(activity))
    }

    @Test
    fun aKnownYearIsCappedAtToday() {
        launch()
        checkbox().performClick()
        pick(R.id.picker_year, 2000)
        // In a past year all twelve months, values 0 to 11, are open.
        assertEquals(11, picker(R.id.picker_month).maxValue)
        pick(R.id.picker_year, today.year)
        // Launch left the month at today's month, so in the current year the day limit is today's
        // day.
        assertEquals(today.monthValue - 1, picker(R.id.picker_month).maxValue)
        assertEquals(today.dayOfMonth, picker(R.id.picker_day).maxValue)
    }

    @Test
    fun derivedYearIsNextYearFromTodayAndALeapYearForFeb29() {
        // Yesterday and today both expect next year, and Feb 29 expects the leap-year rule. Each
        // case uses a fresh activity and reports its month-day on failure.
        for (monthDay in listOf(today.minusDays(1), today).map(MonthDay::from) + MonthDay.of(2, 29)) {
            val activity = launch()
            pickWithoutYear(monthDay)
            assertEquals(monthDay.toString(), nextOccurrence(monthDay), date(activity))
        }
    }
}
