package ru.jaltatec.esiaauthorizator.view

import android.content.Context
import android.view.View

/**
 * Analytics of the sign-in screens, supplied by the host application when its Application
 * implements this interface: a screen shown and a control used on a screen.
 */
interface RemoteLogger {
    fun logViewAction(rootClass: Class<out Any>, view: View)
    fun logScreen(screen: Class<out Any>, context: Context)
}
