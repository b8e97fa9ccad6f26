package com.pos.goe.ui.business.manageuser

import android.widget.Button
import android.widget.Checkable
import app.remote.FirestoreDataSource

/*
 * The staff screens' names: the owner's business (read for its staff allowance) and the checked
 * state of the role buttons, all checkable MaterialButtons of one toggle group.
 */

fun FirestoreDataSource.getOwnerStaff(ownerUid: String) = getBusiness(ownerUid)

var Button.isChecked: Boolean
    get() = (this as Checkable).isChecked
    set(value) { (this as Checkable).isChecked = value }
