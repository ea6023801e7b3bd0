/*
 * Loads the available ESIA regions from the remote repository and checks them against the region
 * kept in Storage. It then tells the view either to show that region or to ask the user to pick
 * one. Only the first onAttachView starts the request; later calls just swap the view and show the
 * matched region again. Results arrive on the main thread, and the subscription stays in
 * compositeDisposable until onDestroy.
 */
package ru.jaltatec.esiaauthorizator.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ru.jaltatec.esiaauthorizator.Storage
import ru.jaltatec.esiaauthorizator.data.EsiaRegion
import ru.jaltatec.esiaauthorizator.data.EsiaRegionsResponse
import ru.jaltatec.esiaauthorizator.repository.EsiaRegionsRemoteRepository
import ru.jaltatec.esiaauthorizator.view.EsiaSelectedRegionView

class EsiaSelectedRegionPresenter(
    view: EsiaSelectedRegionView?,
    val remoteRepository: EsiaRegionsRemoteRepository
) {
    private var regionsSubscription: Disposable? = null
    var view: EsiaSelectedRegionView? = view
    /**
     * Set only when the fetched list contains the stored region's id. It is shown again on
     * reattach and passed on by continueWithExistsRegion.
     */
    var updatedRegion: EsiaRegion? = null
    var regions = listOf<EsiaRegion>()
    val compositeDisposable = CompositeDisposable()

    fun onAttachView(view: EsiaSelectedRegionView) {
        // The request starts only when no view is held yet, so a presenter built with a non-null
        // view does not request here.
        if (this.view == null) {
            this.view = view //Инициализация при создании
            requestRegions()
        }
        this.view = view //повторный вызов из lifecycle callback
        updatedRegion?.let { view.displayRegionInfo(it) }
    }

    private fun requestRegions() {
        regionsSubscription = remoteRepository.getAvailableRegions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.displayProgress(true) }
            .doFinally { view?.displayProgress(false) }
            .subscribe(
                { response -> handleRegions(response) },
                { exception -> handleError(exception) }
            )
        regionsSubscription?.let { compositeDisposable.add(it) }
    }

    private fun handleRegions(response: EsiaRegionsResponse) {
        // A null region list becomes empty, so no stored region can match and the view is asked to
        // select a region.
        regions = response.regions ?: ArrayList()
        updateStoredRegionInfo(regions)
    }

    private fun updateStoredRegionInfo(regions: List<EsiaRegion>) {
        val storedEsiaRegion = Storage.getStoredEsiaRegion()
        // Regions are matched by regionId. If nothing is stored, the key is null and only a region
        // whose regionId is null can match.
        val updatedRegion =
            regions.firstOrNull { it.regionId == storedEsiaRegion?.regionId }
        if (updatedRegion != null) {
            // Overwrites the stored region with the freshly fetched entry that has the same id.
            Storage.storeEsiaRegion(updatedRegion)
            this.updatedRegion = updatedRegion
            view?.displayRegionInfo(updatedRegion)
        } else {
            view?.selectRegion()
        }
    }

    private fun handleError(throwable: Throwable) {
        view?.showError(throwable)
    }

    fun continueWithExistsRegion() {
        // Does nothing until a stored region has been matched in updateStoredRegionInfo.
        updatedRegion?.let { view?.regionSelected(it) }
    }

    fun onDestroy() {
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }
}
