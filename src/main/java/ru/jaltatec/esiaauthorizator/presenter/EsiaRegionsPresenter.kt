/*
 * Shows the regions loaded from the remote repository in a list adapter, filtered by a search
 * string. The first view to attach starts the request, and the result is kept in regions. Each
 * data or filter change rebuilds the item list with a header text item first. The new list is
 * diffed against the adapter's current items. Subscriptions are collected in compositeDisposable
 * and disposed, with the view released, in onDestroy.
 */
package ru.jaltatec.esiaauthorizator.presenter

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ru.jaltatec.esiaauthorizator.R
import ru.jaltatec.esiaauthorizator.data.BaseItem
import ru.jaltatec.esiaauthorizator.data.EsiaRegion
import ru.jaltatec.esiaauthorizator.data.EsiaRegionsResponse
import ru.jaltatec.esiaauthorizator.repository.EsiaRegionsRemoteRepository
import ru.jaltatec.esiaauthorizator.view.EsiaRegionsView
import ru.jaltatec.esiaauthorizator.view.adapter.BaseItemAdapter
import ru.jaltatec.esiaauthorizator.view.adapter.BaseItemClickListener
import ru.jaltatec.esiaauthorizator.view.adapter.BaseItemDiffCallback
import ru.jaltatec.esiaauthorizator.view.adapter.StyleableTextItem

class EsiaRegionsPresenter(var view: EsiaRegionsView?,
                           val remoteRepository: EsiaRegionsRemoteRepository) : BaseItemClickListener {

    var requestRegionsDisposable: Disposable? = null
    var regions: List<EsiaRegion> = emptyList()
    val adapter = BaseItemAdapter(emptyList(), this)
    var searchFilter: CharSequence = ""

    var compositeDisposable: CompositeDisposable = CompositeDisposable()

    fun onAttachView(view: EsiaRegionsView) {
        // Only an attach with no current view starts a load; otherwise the view is swapped and the
        // adapter keeps its items.
        if (this.view == null) {
            this.view = view
            requestRegions()
        } else {
            this.view = view
        }

        view.displayRegions(adapter)
    }

    fun requestRegions() {
        requestRegionsDisposable = remoteRepository.getAvailableRegions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.displayProgress(true) }
                .doFinally { view?.displayProgress(false) }
                .subscribe(
                        { handleRegions(it) },
                        { handleError(it) })
                .also { compositeDisposable.add(it) }
    }

    private fun handleRegions(response: EsiaRegionsResponse) {
        regions = response.regions ?: arrayListOf()

        displayFilteredItems()
    }

    private fun displayFilteredItems() {
        // Case-insensitive match; regions with a null name always pass, and an empty filter keeps
        // every region.
        val items = regions.filter { it.name?.contains(searchFilter, true) ?: true }
        val filteredItems: MutableList<BaseItem> = ArrayList()

        // No header is added while the view or its context is null.
        view?.context?.let { context ->
            filteredItems.add(StyleableTextItem(
                    if (regions.isEmpty() && requestRegionsDisposable?.isDisposed == true) {
                        context.getString(R.string.esia_unavailable, view?.getAppName() ?:"")
                    } else context.getString(R.string.esia_support_regions),
                    R.style.Text16BlueGrayNoPadding))
        }

        filteredItems.addAll(items)

        dispatchToAdapter(filteredItems)
    }

    private fun handleError(throwable: Throwable) {
        view?.showError(throwable)
    }

    fun filterChanged(queryText: String) {
        searchFilter = queryText

        displayFilteredItems()
    }

    private fun dispatchToAdapter(newItems: List<BaseItem>) {
        // The diff compares the old adapter items with the new list, so it runs before the items
        // are replaced and updates are dispatched.
        DiffUtil.calculateDiff(BaseItemDiffCallback(adapter.items, newItems)).also { result ->
            adapter.items = newItems
            result.dispatchUpdatesTo(adapter)
        }
    }

    override fun baseItemClick(item: BaseItem, view: View?) {
        // Logging needs a clicked view; only EsiaRegion items are reported as selected, so the
        // header item is ignored.
        view?.let { this.view?.logViewAction(view) }

        if (item is EsiaRegion) {
            this.view?.regionSelected(item)
        }
    }

    fun onDestroy() {
        view = null

        if (compositeDisposable.isDisposed.not()) {
            compositeDisposable.dispose()
        }
    }
}
