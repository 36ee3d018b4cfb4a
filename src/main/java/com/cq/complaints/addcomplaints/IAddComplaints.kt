/*
 * Extends IV3BaseView with a submit-button reset and a submitted-complaint id callback.
 */
package com.cq.complaints.addcomplaints

import com.cq.framework.v3.xok.IV3BaseView

interface IAddComplaints :IV3BaseView{
    fun resetSubmitButton()
    fun onComplaintSubmitted(prosecuteId: Long)
}
