package ru.jaltatec.esiaauthorizator.view

import ru.jaltatec.esiaauthorizator.data.EsiaRegion

/** The screen of the region chosen at an earlier sign-in. */
interface EsiaSelectedRegionView {
    fun displayProgress(visibility: Boolean)
    fun showError(throwable: Throwable)
    fun displayRegionInfo(newRegion: EsiaRegion)
    fun selectRegion()
    fun regionSelected(region: EsiaRegion)
}
