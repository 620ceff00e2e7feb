/*
 * Shows an AlertDialog with month, day and year NumberPickers plus a checkbox that says whether
 * the birth year is known, and reports the chosen date through OnDateSelectedListener.
 * createAndShowDialog seeds the pickers from the model's countdownDate and attaches the listeners.
 * Each picker listener stores its value in the matching selected field and, for month and year,
 * re-runs validateMonthsInYear or validateDaysInMonth, which lower picker maxima so no future date
 * or day past the month's end can be picked. OK writes isYearKnown back into the model and, when
 * the year is unknown, chooses the year itself before calling the listener.
 */
package com.cg.android.birthdaycountdown

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import com.cg.android.countdownlibrary.models.CountdownModel
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Used for create date for birthday
 */
internal class BirthdayDatePickerDialogHelper(val context: Context, val countdownModel: CountdownModel) {
    /**
     * The index matches the 0-based Calendar.MONTH, so picker value 0 shows "Jan".
     */
    private val monthStrings = arrayOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
    /**
     * calendar holds the model's date. calendarToday is captured when the helper is constructed,
     * and the OK handler measures "today" from it.
     */
    private val calendar = Calendar.getInstance()
    private val calendarToday = Calendar.getInstance()

    private var monthPicker: NumberPicker? = null
    private var dayPicker: NumberPicker? = null
    private var yearPicker: NumberPicker? = null
    private var checkbox: CheckBox? = null
    /**
     * These mirror the picker values, and the OK handler reads these fields rather than the
     * pickers.
     */
    private var daySelected: Int = 0
    private var monthSelected: Int = 0
    private var yearSelected: Int = 0
    /**
     * Starts from the model. It is written back only on OK, so Cancel leaves the model's flag
     * unchanged.
     */
    private var isYearKnown: Boolean = countdownModel.hasBirthdayYear
    var onDateSelectedListener: OnDateSelectedListener? = null

    /**
     * With the year known, validateMonthsInYear recomputes both the month and day caps. With it
     * hidden, months are uncapped and only the day cap follows the month.
     */
    private val monthOnValueChangedListener = NumberPicker.OnValueChangeListener { picker, oldVal, newVal ->
        monthSelected = newVal
        if (isYearKnown) {
            validateMonthsInYear(yearSelected)
        } else {
            monthPicker?.maxValue = 11
            validateDaysInMonth(monthSelected)
        }
    }

    /**
     * Stores the value only, because the day range is set by the month and year handling.
     */
    private val dayOnValueChangedListener = NumberPicker.OnValueChangeListener { picker, oldVal, newVal -> daySelected = newVal }

    /**
     * yearSelected must be set first, because validateDaysInMonth reads the field rather than
     * taking the year as an argument. For example, with Feb 29 shown and a move to a non-leap
     * year, the day max drops to 28 and the picker clamps to 28.
     */
    private val yearOnValueChangedListener = NumberPicker.OnValueChangeListener { picker, oldVal, newVal ->
        yearSelected = newVal
        if (monthSelected==Calendar.FEBRUARY) {
            if (GregorianCalendar().isLeapYear(newVal)) {
                dayPicker?.maxValue = 29
            } else {
                dayPicker?.maxValue = 28
            }
        }
        validateMonthsInYear(yearSelected)
    }

    /**
     * validateDaysInMonth reads the year picker's visibility as the year-known flag, so visibility
     * must track isYearKnown and is set before the ranges are revalidated.
     */
    private val birthdayYearOnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        isYearKnown = isChecked
        if (isChecked) {
            yearPicker?.visibility = View.VISIBLE
            validateMonthsInYear(yearSelected)
        } else {
            yearPicker?.visibility = View.GONE
            monthPicker?.maxValue = 11
            validateDaysInMonth(monthSelected)
        }
    }

    /**
     * Calls no listener and leaves the model untouched.
     */
    private val negativeOnClickListener = DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() }

    /**
     * With no year, the result is the next occurrence of the chosen day. For example, if today is
     * Mar 10, Mar 11 gives this year and Mar 10 gives next year. Feb 29 instead steps back to the
     * nearest leap year, so 2023 becomes 2020.
     */
    private val positiveOnClickListener = DialogInterface.OnClickListener { dialog, which ->
        val monthToday = calendarToday.get(Calendar.MONTH)
        val dayToday = calendarToday.get(Calendar.DAY_OF_MONTH)

        var month = monthSelected
        // Set before the listener is called, so the listener sees the updated flag.
        countdownModel.hasBirthdayYear = isYearKnown
        if (isYearKnown) {
            onDateSelectedListener?.onSelected(monthSelected, daySelected, yearSelected, isYearKnown)
        } else {
            if (month == Calendar.FEBRUARY && daySelected == 29) {
                // The year examined is yearSelected, the last value of the hidden year picker,
                // which may differ from today's year.
                for (i in 0..3) {//Move the year back to the previous leap year
                    if (GregorianCalendar().isLeapYear(yearSelected)) break
                    yearSelected--
                }
                onDateSelectedListener?.onSelected(monthSelected, daySelected, yearSelected, isYearKnown)
            } else if (monthSelected>monthToday) {
                onDateSelectedListener?.onSelected(monthSelected, daySelected, calendarToday.get(Calendar.YEAR), isYearKnown)
            } else if (monthSelected==monthToday) {
                if (daySelected>dayToday) {
                    onDateSelectedListener?.onSelected(monthSelected, daySelected, calendarToday.get(Calendar.YEAR), isYearKnown)
                } else {
                    onDateSelectedListener?.onSelected(monthSelected, daySelected, calendarToday.get(Calendar.YEAR)+1, isYearKnown)
                }
            } else {
                onDateSelectedListener?.onSelected(monthSelected, daySelected, calendarToday.get(Calendar.YEAR)+1, isYearKnown)
            }
        }
        dialog.dismiss()
    }

    /**
     * Each call inflates a fresh view and reassigns the picker fields. The listeners are attached
     * only after the initial ranges and values are set.
     */
    fun createAndShowDialog() {
        val builder = AlertDialog.Builder(context)
        val inflater = LayoutInflater.from(context)
        val pickerView = inflater.inflate(R.layout.date_picker_dialog_birthday, null)

        monthPicker = pickerView.findViewById(R.id.picker_month)
        dayPicker = pickerView.findViewById(R.id.picker_day)
        yearPicker = pickerView.findViewById(R.id.picker_year)
        checkbox = pickerView.findViewById(R.id.checkbox_birth_year)

        calendar.setTimeInMillis(countdownModel.countdownDate.time)

        checkbox?.setChecked(isYearKnown)

        monthPicker?.setMinValue(0)
        monthPicker?.setMaxValue(11)
        monthPicker?.displayedValues = monthStrings
        monthPicker?.setWrapSelectorWheel(false)

        dayPicker?.setMinValue(1)
        dayPicker?.setMaxValue(31)
        dayPicker?.setWrapSelectorWheel(false)

        // Years run from 1900 up to the current year.
        yearPicker?.setMinValue(1900)
        yearPicker?.setMaxValue(calendarToday.get(Calendar.YEAR))
        yearPicker?.setWrapSelectorWheel(false)

        yearSelected = calendar.get(Calendar.YEAR)
        // A future countdown year is clamped to the current year so it fits within the picker's
        // max. The validation below then caps the month and day at today.
        if (yearSelected > calendarToday.get(Calendar.YEAR)) yearSelected = calendarToday.get(Calendar.YEAR)
        monthSelected = calendar.get(Calendar.MONTH)
        daySelected = calendar.get(Calendar.DAY_OF_MONTH)

        monthPicker?.value = monthSelected
        dayPicker?.value = daySelected
        yearPicker?.value = yearSelected

        // Sets the same visibility and ranges that the checkbox listener would for the initial
        // state.
        if (isYearKnown) {
            yearPicker?.visibility = View.VISIBLE
            validateMonthsInYear(yearSelected)
        } else {
            yearPicker?.visibility = View.GONE
            validateDaysInMonth(monthSelected)
        }

        monthPicker?.setOnValueChangedListener(monthOnValueChangedListener)
        dayPicker?.setOnValueChangedListener(dayOnValueChangedListener)
        yearPicker?.setOnValueChangedListener(yearOnValueChangedListener)
        checkbox?.setOnCheckedChangeListener(birthdayYearOnCheckedChangeListener)

        builder.setNegativeButton("CANCEL", negativeOnClickListener)
        builder.setPositiveButton("OK", positiveOnClickListener)
        builder.setTitle("Select Date")
        builder.setView(pickerView).create()

        builder.show()
    }

    /**
     * month is 0-based, as Calendar.MONTH. With the year hidden, February allows 29.
     */
    private fun validateDaysInMonth(month: Int) {
        when (month) {
            Calendar.FEBRUARY
            -> if(yearPicker?.visibility==View.VISIBLE) {
                if (GregorianCalendar().isLeapYear(yearSelected)) {
                    dayPicker?.maxValue = 29
                } else {
                    dayPicker?.maxValue = 28
                }
            } else {
                dayPicker?.maxValue = 29
            }
            Calendar.APRIL
            , Calendar.JUNE
            , Calendar.SEPTEMBER
            , Calendar.NOVEMBER -> dayPicker?.maxValue = 30
            else -> dayPicker?.maxValue = 31
        }
        // Lowering the max value clamps the picker without notifying the listener
        dayPicker?.let { daySelected = it.value }
    }

    /**
     * For the current year, the month max is today's month. If that month is selected, the day max
     * is today's day. For example, with today being month 2, day 10, the month caps at Mar, and
     * with Mar picked the days cap at 10. Other years allow all 12 months.
     */
    private fun validateMonthsInYear(year: Int) {
        val today = Calendar.getInstance()
        if (year == today.get(Calendar.YEAR)) {
            monthPicker?.maxValue = today.get(Calendar.MONTH)
            // Re-read after the cap because clamping may have changed the value without firing the
            // month listener.
            monthPicker?.let { monthSelected = it.value }
            if (monthSelected == today.get(Calendar.MONTH)) {
                dayPicker?.maxValue = today.get(Calendar.DAY_OF_MONTH)
                dayPicker?.let { daySelected = it.value }
            } else {
                validateDaysInMonth(monthSelected)
            }
        } else {
            monthPicker?.maxValue = 11
            validateDaysInMonth(monthSelected)
        }
    }

    /**
     * month is 0-based and day is 1-based. When isYearKnown is false, year was picked by the OK
     * handler rather than the user.
     */
    internal interface OnDateSelectedListener {
        fun onSelected(month: Int, day: Int, year: Int, isYearKnown: Boolean)
    }
}
