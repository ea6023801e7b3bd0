package ru.jaltatec.esiaauthorizator.view.adapter

import android.view.View
import ru.jaltatec.esiaauthorizator.data.BaseItem

/** A row of the module's lists was tapped; view is the tapped view. */
interface BaseItemClickListener {
    fun baseItemClick(item: BaseItem, view: View?)
}
