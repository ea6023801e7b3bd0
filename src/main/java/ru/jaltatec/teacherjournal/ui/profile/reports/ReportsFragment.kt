/*
 * Shows a list of report entries, each of which opens a web address from string resources through
 * openUrl on the host activity when tapped. onCreateView inflates the binding and keeps it in
 * viewBinding. onViewCreated passes the selected school's id and the current academic year to
 * initViews, which attaches all click listeners. onDestroyView drops the binding. The statistics,
 * activity and progress links are formatted with school id and year, while the rest open fixed
 * addresses.
 */
package ru.jaltatec.teacherjournal.ui.profile.reports

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.openUrl
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.core.view.BaseFragment
import ru.jaltatec.teacherjournal.databinding.FragmentReportsBinding

class ReportsFragment : BaseFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so code using it must tolerate null.
     */
    private var viewBinding: FragmentReportsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentReportsBinding.inflate(inflater, container, false)
        viewBinding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The school id is null when no school is selected, and it is passed unchanged into every
        // formatted link.
        initViews(Storage.selectedSchool?.id, DateFormat.currentAcademicYear)
    }

    private fun initViews(schoolId: Long?, year: Int) {
        // Returns without attaching listeners if the binding is already gone.
        val binding = viewBinding ?: return

        // schoolId and year are captured when the listeners are set, so a later school change only
        // shows up after the view is recreated.
        binding.statisticsTeacherTextView.setOnClickListener {
            // The safe call makes a tap a no-op once the fragment is detached from its activity.
            activity?.openUrl(getString(R.string.statistics_teacher_link, schoolId, year))
        }
        binding.statisticsSchoolTextView.setOnClickListener {
            activity?.openUrl(getString(R.string.statistics_school_link, schoolId, year))
        }
        binding.personalActivityTextView.setOnClickListener {
            activity?.openUrl(getString(R.string.system_activity_link, schoolId, year))
        }
        binding.progressTeacherTextView.setOnClickListener {
            activity?.openUrl(getString(R.string.progress_teacher_link, schoolId, year))
        }
        binding.progressStudentTextView.setOnClickListener {
            activity?.openUrl(getString(R.string.progress_students_link, schoolId, year))
        }
        // The dashboard link takes no format arguments.
        binding.dashboardTextView.setOnClickListener {
            activity?.openUrl(getString(R.string.dashboard_link))
        }
        // The student portfolio, teacher portfolio and project activity entries all open this same
        // link.
        binding.studentPortfolioTextView.setOnClickListener {
            activity?.openUrl(getString(R.string.digital_school_link))
        }
        binding.teacherPortfolioTextView.setOnClickListener {
            activity?.openUrl(getString(R.string.digital_school_link))
        }
        binding.projectActivityTextView.setOnClickListener {
            activity?.openUrl(getString(R.string.digital_school_link))
        }
        binding.interactiveMaterialsTextView.setOnClickListener {
            activity?.openUrl(getString(R.string.elib_link))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing it keeps the fragment from holding views after they are destroyed.
        viewBinding = null
    }

}
