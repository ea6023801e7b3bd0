/*
 * Shows the list of lesson troubles for the reason chosen in the host activity. onCreate injects
 * the presenter, reads the reason from LessonTroubleDetailsActivity and asks the presenter to load
 * the stored troubles. onViewCreated then attaches this view, wires the recycler to the
 * presenter's adapter and span lookup, and shows a description that matches the reason. The view
 * binding lives only between onCreateView and onDestroyView.
 */
package ru.jaltatec.teacherjournal.ui.important.troubledetails.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import javax.inject.Inject
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.view.BaseFragment
import ru.jaltatec.teacherjournal.databinding.FragmentLessonTroubleDetailsBinding
import ru.jaltatec.teacherjournal.ui.important.troubledetails.presenter.LessonTroubleDetailsPresenter

class LessonTroubleDetailsFragment : BaseFragment(), LessonTroubleDetailsView {

    @Inject
    lateinit var presenter: LessonTroubleDetailsPresenter

    override val humanScreenName = " LessonTroubleDetailsFragment"

    private var viewBinding: FragmentLessonTroubleDetailsBinding? = null

    var reason: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything touches the lateinit presenter.
        AppComponentManager.initLessonTroubleDetailsComponent().inject(this)
        // A host that is not LessonTroubleDetailsActivity makes the cast throw; the exception is
        // only printed, and no troubles are loaded.
        try {
            reason = (activity as LessonTroubleDetailsActivity).reason ?: ""
            getStoredLessonTroubles(reason)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = FragmentLessonTroubleDetailsBinding.inflate(layoutInflater, container, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewAttached(this)
        initViews()
    }

    private fun initViews() {
        viewBinding?.apply {
            recyclerView.adapter = presenter.adapter
            (recyclerView.layoutManager as GridLayoutManager).apply {
                spanSizeLookup = presenter.spanSizeLookUp(spanCount)
            }
            recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                context?.let { ContextCompat.getDrawable(it, R.drawable.simple_line_divider)?.apply { setDrawable(this) } }
            })
            // Any reason other than "NoHomeWork", the empty string included, gets the no-mark
            // description.
            showDescription(
                    context?.getString(
                            when (reason) {
                                "NoHomeWork" -> R.string.no_homework_description
                                else -> R.string.no_mark_description
                            }
                    ) ?: ""
            )
        }
    }

    fun getStoredLessonTroubles(reason: String) {
        presenter.getStoredLessonTroubles(reason)
    }

    override fun showError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /**
     * This screen ignores the progress and empty-state callbacks.
     */
    override fun displayProgress(status: Boolean) = Unit

    override fun showEmptyData() = Unit

    private fun showDescription(descriptionText: String) {
        viewBinding?.description?.let {
            it.text = descriptionText
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after they are destroyed; later calls through
        // viewBinding?. then do nothing.
        viewBinding = null
    }
}
