package ru.jaltatec.teacherjournal.ui.journal.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import javax.inject.Inject

import ru.jaltatec.teacherjournal.core.di.components.AppComponentManager
import ru.jaltatec.teacherjournal.core.fragment.MainScreenFragment
import ru.jaltatec.teacherjournal.core.fragment.SchoolChangeListener
import ru.jaltatec.teacherjournal.core.network.models.School
import ru.jaltatec.teacherjournal.databinding.FragmentRootJournalsBinding
import ru.jaltatec.teacherjournal.ui.journal.presenter.CurrentSchoolPipeline
import ru.jaltatec.teacherjournal.ui.journal.view.adapter.RootJournalsPagerAdapter

class RootJournalsFragment : MainScreenFragment(), SchoolChangeListener {

    @Inject
    lateinit var schoolPipeline: CurrentSchoolPipeline

    private val pagerAdapter: RootJournalsPagerAdapter by lazy {
        // Built lazily on first use in initViews, because requireContext throws before the
        // fragment is attached.
        RootJournalsPagerAdapter(parentFragmentManager, requireContext())
    }

    private var viewBinding: FragmentRootJournalsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppComponentManager.appComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        viewBinding = FragmentRootJournalsBinding.inflate(layoutInflater, container, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        viewBinding?.run {
            // Keeps one neighbouring page alive on each side of the current one.
            rootJournalsViewPager.offscreenPageLimit = 1
            rootJournalsViewPager.adapter = pagerAdapter
            // Tab titles and count come from the pager adapter.
            tabLayout.setupWithViewPager(viewBinding?.rootJournalsViewPager)
        }
    }

    override fun onSchoolChanged(school: School) {
        // This fragment does not reload anything itself. Subscribers of the pipeline react to the
        // new school.
        schoolPipeline.publishCurrentSchool(school)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }
}
