/*
 * Shows the list of regions in a RecyclerView and lets the user refresh it by swiping or filter it
 * from a toolbar search field. The presenter supplies a ready adapter through displayRegions and
 * drives the spinner through displayProgress. Refresh gestures and query text go to
 * presenter.requestRegions and presenter.filterChanged. A chosen region is passed up to the host
 * through the listener. The order of calls matters: onAttach builds the presenter, and only after
 * that do onViewCreated and onCreateOptionsMenu use it.
 */
package ru.jaltatec.esiaauthorizator.view

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.Disposable
import ru.jaltatec.esiaauthorizator.R
import ru.jaltatec.esiaauthorizator.data.EsiaRegion
import ru.jaltatec.esiaauthorizator.databinding.FragmentEsiaRegionsBinding
import ru.jaltatec.esiaauthorizator.presenter.EsiaRegionsPresenter
import ru.jaltatec.esiaauthorizator.repository.EsiaRegionsRemoteRepositoryImpl
import ru.jaltatec.esiaauthorizator.view.adapter.BaseItemAdapter

class EsiaRegionsFragment : Fragment(), EsiaRegionsView {

    // Класс для отображения списка регионов ЕСИА

    companion object {
        const val TAG = "EsiaRegionsFragment"
    }

    private var listener: EsiaRegionFragmentsInteractor? = null
    private var remoteLogger: RemoteLogger? = null
    private var viewBinding: FragmentEsiaRegionsBinding? = null
    private lateinit var searchView: SearchView
    private var subscription: Disposable? = null

    /**
     * Public lateinit: onAttach creates it only when the host is EsiaAuthorizationActivity, so any
     * other host must assign it before onViewCreated or that call throws.
     */
    lateinit var presenter: EsiaRegionsPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is EsiaAuthorizationActivity) {
            (activity as EsiaAuthorizationActivity).remoteLogger?.let { remoteLogger = it }
            // A missing apiProvider aborts attaching with an exception, since the repository
            // cannot be built without it.
            val apiProvider = (activity as EsiaAuthorizationActivity).apiProvider
                ?: throw Exception("EsiaRegionsFragment parent  activity must implements API provider")
            presenter = EsiaRegionsPresenter(null, EsiaRegionsRemoteRepositoryImpl(apiProvider))
        }
        // This check runs after the presenter is built, so a host lacking the interface fails here
        // even though a presenter was already made.
        if (context !is EsiaRegionFragmentsInteractor) {
            throw RuntimeException(context.toString() + " must implement " + EsiaRegionFragmentsInteractor::class.java)
        }
        listener = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, newContainer: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager inserts the returned root into the
        // container itself.
        viewBinding = FragmentEsiaRegionsBinding.inflate(inflater, newContainer, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        presenter.onAttachView(this)
    }

    private fun initViews(){
        activity?.title = getString(R.string.you_region)
        // Needed so that onCreateOptionsMenu is called, which inflates the search menu and wires
        // the SearchView.
        setHasOptionsMenu(true)
        // A swipe starts a new request, and the swipe layout is logged as the view acted on.
        viewBinding?.swipeToRefresh?.setOnRefreshListener {
            presenter.requestRegions()
            viewBinding?.swipeToRefresh?.run {
                remoteLogger?.logViewAction(this@EsiaRegionsFragment.javaClass, this)
            }
        }
        // Without a context no divider is added and the list shows without separators.
        context?.let { context ->
            viewBinding?.regionsRecyclerView?.addItemDecoration(getItemDecorator(context))
        }
    }

    private fun getItemDecorator(context: Context): RecyclerView.ItemDecoration{
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The non-null assertion throws if the divider drawable cannot be loaded.
        divider.setDrawable(ContextCompat.getDrawable(context, R.drawable.simple_line_divider)!!)
        return divider
    }

    override fun displayRegions(adapter: BaseItemAdapter) {
        viewBinding?.regionsRecyclerView?.adapter = adapter
    }

    override fun displayProgress(visibility: Boolean) {
        // The presenter's progress flag drives the pull-to-refresh spinner, so loads not started
        // by a swipe show it too.
        viewBinding?.swipeToRefresh?.isRefreshing = visibility
    }

    override fun showError(throwable: Throwable) {
        Toast.makeText(context, throwable.localizedMessage, Toast.LENGTH_LONG).show()
    }

    override fun logViewAction(view: View) {
        remoteLogger?.logViewAction(javaClass, view)
    }

    override fun regionSelected(region: EsiaRegion) {
        listener?.regionSelected(region)
    }

    private fun initSearchView(searchItem: MenuItem?){
        // The search menu item must carry a SearchView action view, otherwise this cast throws.
        searchView = searchItem?.actionView as SearchView
        searchView.inputType = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String?): Boolean {
                // A null query becomes an empty string, so the presenter never gets null.
                // Returning true marks the event as handled.
                presenter.filterChanged(query ?: "")
                logViewAction(searchView)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // The list is filtered on every keystroke as well as on submit.
                presenter.filterChanged(newText ?: "")
                logViewAction(searchView)
                return true
            }
        })
        // Restores the presenter's current filter text without submitting it, for example after
        // the menu is recreated.
        searchView.setQuery(presenter.searchFilter, false)
        if (presenter.searchFilter.isNotEmpty()){
            // Expands the collapsed search icon so that a restored non-empty filter stays visible.
            searchView.isIconified = false
        }
    }

    override fun getAppName(): String {
        // Returns an empty string when the host is not EsiaAuthorizationActivity.
        return if (activity is EsiaAuthorizationActivity) {
            (activity as EsiaAuthorizationActivity).appName
        } else {
            ""
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.search_menu, menu)
        initSearchView(menu.findItem(R.id.action_search))
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the listener makes later regionSelected calls no-ops instead of reaching a
        // detached activity.
        listener = null
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!(subscription?.isDisposed == true))
            subscription?.dispose()
        // The presenter is torn down only when the host activity is finishing.
        if (activity != null && activity?.isFinishing == true) {
            presenter.onDestroy()
        }
    }



}
