package ru.jaltatec.esiaauthorizator.view

import ru.jaltatec.esiaauthorizator.data.EsiaRegion

/** The host of the region screens: a region was chosen, or the list of regions is asked for. */
interface EsiaRegionFragmentsInteractor {
    fun regionSelected(region: EsiaRegion)
    fun selectRegion()
}
