package app.servicelist

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.LifecycleOwner
import app.reminder.ServiceLogEntry

object ServiceDialogs {
    /**
     * Opens the service log editor for [item], or for a new entry when it is null. The dialog gets
     * its own copy, so cancelling leaves the listed entry untouched. Its "cmd" result goes to
     * [callback] while [owner] is started.
     */
    @JvmStatic
    fun showServiceEditor(fragmentManager: FragmentManager, owner: LifecycleOwner, item: ServiceLogEntry?, callback: FragmentResultListener) {
        val dialog = ItemEditDialog()
        val copy = item?.let { ServiceLogEntry(it.id, it.date, it.odometer, it.title, it.notes) }
        dialog.arguments = Bundle().apply { putParcelable("item", copy) }
        fragmentManager.setFragmentResultListener("cmd", owner, callback)
        dialog.show(fragmentManager, "")
    }
}
