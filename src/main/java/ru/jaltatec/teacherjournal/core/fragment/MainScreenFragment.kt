/*
 * Base for main-screen fragments that adjusts the host activity's orientation and keyboard mode on
 * each resume and listens for an in-app school-changed broadcast between onStart and onStop.
 * notifySchoolChanged sends the broadcast with the School as the "school" extra. The receiver
 * registered in onStart passes that School on when the fragment implements SchoolChangeListener.
 * onPause undoes the portrait lock that chat screens set in onResume.
 */
package ru.jaltatec.teacherjournal.core.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.view.WindowManager
import ru.jaltatec.teacherjournal.core.hideKeyBoard
import ru.jaltatec.teacherjournal.core.network.models.School
import ru.jaltatec.teacherjournal.core.view.BaseFragment
import ru.jaltatec.teacherjournal.ui.communicatioin.IChatsFragment

abstract class MainScreenFragment : BaseFragment() {

    override fun onResume() {
        super.onResume()

        // Rebuilds the options menu so it matches the fragment that has just become visible.
        activity?.invalidateOptionsMenu()

        // Chat screens are locked to portrait and keep the keyboard shown with the window resized;
        // every other screen pans and hides the keyboard.
        if (this is IChatsFragment) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        } else {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            // The keyboard is hidden only when the fragment has a view and is attached to an
            // activity.
            view?.let {
                activity?.let {
                    it.hideKeyBoard(view!!)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Lets the activity rotate again after a chat screen locked it to portrait.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    }

    override fun onStart() {
        super.onStart()
        registerReceivers()
    }


    /**
     * A new receiver is created on each onStart and unregistered in onStop, so each instance is
     * registered at most once.
     */
    private lateinit var contextSchoolReceiver: BroadcastReceiver


    private fun registerReceivers() {
        contextSchoolReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    ACTION_SCHOOL_CHANGED -> {
                            // Fragments that do not implement the listener get the broadcast but
                            // do nothing with it.
                            if (this@MainScreenFragment is SchoolChangeListener) {
                                if (intent.hasExtra("school")) {
                                    val school = intent.getSerializableExtra("school") as School
                                    (this@MainScreenFragment as SchoolChangeListener).onSchoolChanged(school)
                                }

                        }
                    }
                }
            }
        }
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app, such as
        // those from notifySchoolChanged.
        activity?.registerReceiver(contextSchoolReceiver, IntentFilter(ACTION_SCHOOL_CHANGED), Context.RECEIVER_NOT_EXPORTED)
    }

    override fun onStop() {
        unregisterReceivers()
        super.onStop()
    }

    private fun unregisterReceivers() {
        try {
            // unregisterReceiver throws if the receiver was never registered, for example when
            // there was no activity in onStart; the error is logged instead of ending onStop.
            activity?.unregisterReceiver(contextSchoolReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {


        private const val ACTION_SCHOOL_CHANGED = "school_changed"

        fun notifySchoolChanged(context: Context, school: School?) {
            val intent = Intent(ACTION_SCHOOL_CHANGED)
            intent.putExtra("school", school)
            context.sendBroadcast(intent)

        }
    }
}
