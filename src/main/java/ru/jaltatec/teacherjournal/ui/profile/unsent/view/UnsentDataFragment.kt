/*
 * Shows unsent data in a list whose adapter comes from the presenter, with a floating button that
 * asks for confirmation before deleting and a share item in the options menu. The fragment injects
 * itself from the unsent component in onCreate and attaches itself to the presenter as its view
 * once the view exists. The dialog's buttons report straight to the presenter, which acts on the
 * user's choice. The binding exists only between onCreateView and onDestroyView, and the presenter
 * is destroyed only when the host activity is finishing.
 */
package ru.jaltatec.teacherjournal.ui.profile.unsent.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.utils.Log
import ru.jaltatec.teacherjournal.core.view.BaseFragment
import ru.jaltatec.teacherjournal.databinding.FragmentUnsentBinding
import ru.jaltatec.teacherjournal.ui.profile.unsent.presenter.UnsentFragmentPresenter

class UnsentDataFragment : BaseFragment(), UnsentView {

    @Inject
    lateinit var presenter: UnsentFragmentPresenter

    override val humanScreenName: String = "UnsentDataFragment"

    private var viewBinding: FragmentUnsentBinding? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens before any view callback, so the presenter is set by the time
        // onViewCreated uses it.
        AppComponentManager.initUnsentComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentUnsentBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment attaches to the presenter before initViews, which reads presenter.adapter
        // for the list.
        presenter.onViewAttached(this)
        initViews()
    }


    private fun initViews() {
        // Without this call, this fragment's onOptionsItemSelected would not receive the share
        // item.
        setHasOptionsMenu(true)
        viewBinding?.let { binding ->
            binding.recyclerView.adapter = presenter.adapter

            binding.fab.setOnClickListener {
                Log.logViewAction(humanScreenName, it)
                showWarningDialog()
            }

            // Hide the button while scrolling down, show it again when scrolling up
            binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // A positive dy means the list moved toward its end. For example, dy = 12
                    // hides a visible button, dy = -5 shows a hidden one, and dy = 0 changes
                    // nothing.
                    when {
                        dy > 0 && binding.fab.isVisible -> binding.fab.hide()
                        dy < 0 && !binding.fab.isVisible -> binding.fab.show()
                    }
                }
            })
        }
    }


    override fun showError(throwable: Throwable) {
        throwable.printStackTrace()
        Toast.makeText(context, throwable.message, Toast.LENGTH_LONG).show()
    }

    override fun displayProgress(status: Boolean) {
        // After onDestroyView the binding is null, so a late progress update does nothing.
        viewBinding?.progress?.visibility = if (status) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // On rotation the activity is not finishing, so the presenter and its state carry over to
        // the new fragment.
        if (activity?.isFinishing == true) {
            presenter.destroy()
        }
    }


    override fun showWarningDialog() {
        // If the fragment is detached, context is null and no dialog appears.
        context?.run {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.delete))
                .setMessage(getString(R.string.all_unsent_data_has_been_removed))
                .setCancelable(true)
                .setNegativeButton(getString(android.R.string.cancel), presenter)
                .setPositiveButton(getString(R.string._continue), presenter)
                .create().show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        item.actionView?.let { Log.logViewAction(humanScreenName, it) }

        if (item.itemId == R.id.share) presenter.onShareClick()

        // Returning false lets other handlers, such as the activity, still see the item.
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here keeps the fragment from holding destroyed views.
        viewBinding = null
    }


}
