/*
 * Shows one region loaded by the presenter and offers two buttons: continue with that region, or
 * pick another. Picking another goes straight to the host listener. Continuing goes through
 * presenter.continueWithExistsRegion. The lifecycle sets things up in order: onAttach stores the
 * listener, onCreate builds the presenter and logger from the host EsiaAuthorizationActivity, and
 * onViewCreated wires the buttons before attaching the view to the presenter.
 */
package ru.jaltatec.esiaauthorizator.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import ru.jaltatec.esiaauthorizator.R
import ru.jaltatec.esiaauthorizator.data.EsiaRegion
import ru.jaltatec.esiaauthorizator.databinding.FragmentEsiaSelectedRegionBinding
import ru.jaltatec.esiaauthorizator.presenter.EsiaSelectedRegionPresenter
import ru.jaltatec.esiaauthorizator.repository.EsiaRegionsRemoteRepositoryImpl
import ru.jaltatec.esiaauthorizator.setVisibility

class EsiaSelectedRegionFragment: Fragment(), EsiaSelectedRegionView {

    private var viewBinding: FragmentEsiaSelectedRegionBinding? = null
    private var listener: EsiaRegionFragmentsInteractor? = null
    private var remoteLogger: RemoteLogger? = null

    /**
     * Assigned only when the host is EsiaAuthorizationActivity and its apiProvider is non-null.
     * Otherwise onViewCreated throws on access.
     */
    lateinit var presenter: EsiaSelectedRegionPresenter

    companion object{
        const val TAG = "EsiaSelectedRegionFragment"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement EsiaRegionFragmentsInteractor, otherwise attaching fails at
        // once.
        if (context !is EsiaRegionFragmentsInteractor) {
            throw RuntimeException(context.toString() + " must implement EsiaRegionFragmentsInteractor")
        }
        listener = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unlike the list fragment, a null apiProvider does not throw here; the presenter is
        // simply left unset.
        if (activity is EsiaAuthorizationActivity) {
            (activity as EsiaAuthorizationActivity).apiProvider?.let {
                presenter = EsiaSelectedRegionPresenter(null, EsiaRegionsRemoteRepositoryImpl(it))
            }
            (activity as EsiaAuthorizationActivity).remoteLogger?.let { remoteLogger = it }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, newContainer: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentEsiaSelectedRegionBinding.inflate(inflater, newContainer, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        presenter.onAttachView(this)
    }

    private fun initViews(){
        activity?.title = getString(R.string.you_region)
        // Selecting another region skips the presenter entirely and asks the host to navigate.
        viewBinding?.selectOtherButton?.setOnClickListener {
            remoteLogger?.logViewAction(javaClass, it)
            listener?.selectRegion()
        }
        viewBinding?.continueButton?.setOnClickListener {
            remoteLogger?.logViewAction(javaClass, it)
            // Continuing is delegated to the presenter, which decides what to report back through
            // this view's callbacks.
            presenter.continueWithExistsRegion()
        }
    }

    override fun showError(throwable: Throwable) {
        Toast.makeText(context, throwable.localizedMessage, Toast.LENGTH_LONG).show()
    }

    override fun displayProgress(visibility: Boolean) {
        // Uses the project's Boolean setVisibility extension on the progress bar.
        viewBinding?.progressBar?.setVisibility(visibility)
    }

    override fun displayRegionInfo(newRegion: EsiaRegion) {
        // The container with all the region views becomes visible only once a region arrives, so
        // no empty name is ever shown.
        viewBinding?.allViews?.visibility = View.VISIBLE
        viewBinding?.regionName?.text = newRegion.name
    }

    override fun selectRegion() {
        listener?.selectRegion()
    }

    override fun regionSelected(region: EsiaRegion) {
        listener?.regionSelected(region)
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the listener makes later navigation callbacks no-ops after detach.
        listener = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is destroyed only when the host activity is finishing.
        if (activity != null && activity?.isFinishing == true) {
            presenter.onDestroy()
        }
    }

}
