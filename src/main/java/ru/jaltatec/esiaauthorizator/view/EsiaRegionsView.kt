package ru.jaltatec.esiaauthorizator.view

import android.view.View
import ru.jaltatec.esiaauthorizator.data.EsiaRegion
import ru.jaltatec.esiaauthorizator.view.adapter.BaseItemAdapter
import ru.jaltatec.teacherjournal.core.view.ContextView

/** The region list screen; its context is read as `view.context` (see [ContextView]). */
interface EsiaRegionsView : ContextView {
    fun displayRegions(adapter: BaseItemAdapter)
    fun displayProgress(visibility: Boolean)
    fun showError(throwable: Throwable)
    fun logViewAction(view: View)
    fun regionSelected(region: EsiaRegion)
    fun getAppName(): String
}
