package com.cg.android.birthdaycountdown

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cg.android.countdownlibrary.models.CountdownModel
import java.text.DateFormat
import java.util.GregorianCalendar

/**
 * Opens the birthday date picker on a model of today's date and shows the picked date as the title.
 */
class MainActivity : AppCompatActivity() {
    val countdownModel = CountdownModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val helper = BirthdayDatePickerDialogHelper(this, countdownModel)
        helper.onDateSelectedListener = object : BirthdayDatePickerDialogHelper.OnDateSelectedListener {
            override fun onSelected(month: Int, day: Int, year: Int, isYearKnown: Boolean) {
                countdownModel.countdownDate = GregorianCalendar(year, month, day).time
                title = DateFormat.getDateInstance().format(countdownModel.countdownDate)
            }
        }
        helper.createAndShowDialog()
    }
}
