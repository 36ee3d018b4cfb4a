/*
 * Lets the user pick a date, then a time, and delivers them as one "yyyy-MM-dd HH:mm" string to
 * the listener set through listen. onCreateDialog opens the date dialog, and onDateSet then opens
 * the time dialog. onTimeSet finishes the string in dateTime. The remaining overrides report
 * lifecycle events to FragmentTrackHelper.
 */
package com.cq.complaints.addcomplaints

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.DatePicker
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper
import java.util.Calendar
import java.util.Date

class DataTimePicker : DialogFragment(),
    DatePickerDialog.OnDateSetListener,
    TimePickerDialog.OnTimeSetListener {

    /**
     * Must be assigned through listen before a time is confirmed, because reading an unassigned
     * lateinit throws.
     */
    lateinit var listener:(time:String)->Unit

    private var dateTime:String = ""

    fun listen(listener: (time:String)->Unit){
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day =calendar.get(Calendar.DAY_OF_MONTH)
        val dialog = DatePickerDialog(requireActivity(),this,year,month,day)
        val datePicker = dialog.datePicker
        // The date dialog opens on today, and no later day can be chosen.
        datePicker.setMaxDate(Date().time)
        return dialog
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Cleared so that a new pick does not append to the previous string.
        dateTime = ""
        // month is zero-based, so March arrives as 2, becomes "3" and is then padded to "03".
        var month = "${month+1}"
        if (month.toInt()<10) month = "0$month"
        // The day and, in onTimeSet, the hour and minute are padded too, so 5 March 2024 at 9:07
        // gives "2024-03-05 09:07".
        dateTime += "$year-${month}-${dayOfMonth.toString().padStart(2, '0')}"
        //得到系统时间
        val calendar = Calendar.getInstance()

        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)

        // Opens at the current time and follows the device's 12- or 24-hour setting. If it is
        // dismissed, listener is never called.
        TimePickerDialog(activity, this, hour, minute, DateFormat.is24HourFormat(activity)).show()
    }

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        dateTime += " ${hourOfDay.toString().padStart(2, '0')}:${minute.toString().padStart(2, '0')}"
        listener.invoke(dateTime)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
