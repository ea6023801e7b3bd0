/*
 * Binds an EsiaRegion to a row whose root view is itself the text view. It shows the region's name
 * and reports clicks along with that region.
 */
package ru.jaltatec.esiaauthorizator.view.adapter

import ru.jaltatec.esiaauthorizator.data.EsiaRegion
import ru.jaltatec.esiaauthorizator.databinding.ItemEsiaRegionBinding

class EsiaRegionItemHolder(private val viewBinding: ItemEsiaRegionBinding,
                           private val clickListener: BaseItemClickListener
) : BaseItemViewHolder<EsiaRegion> (viewBinding.root) {
    override fun bindTo(data: EsiaRegion) {
        viewBinding.root.apply {
            // The listener is set on every bind, so a recycled row reports its current region
            // rather than an earlier one.
            setOnClickListener { clickListener.baseItemClick(data, it) }
            text = "${data.name}"
        }
    }
}
