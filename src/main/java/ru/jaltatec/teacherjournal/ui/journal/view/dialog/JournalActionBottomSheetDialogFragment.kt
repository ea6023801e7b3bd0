/*
 * Shows a bottom sheet for one group's subject journal, offering to open either the journal
 * details screen or the lesson planning screen. The group and key are set by newInstance, written
 * to the saved state by onSaveInstanceState, and read back in onCreateView before the view is
 * inflated, so they survive recreation. onViewCreated dismisses the sheet when either value is
 * still missing. Otherwise initViews fills the header and warning labels and wires the buttons,
 * and each button closes the sheet after acting.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.jaltatec.teacherjournal.core.app.setVisibility
import ru.jaltatec.teacherjournal.core.database.customObjects.SubjectJournalKey
import ru.jaltatec.teacherjournal.core.database.entity.Group
import ru.jaltatec.teacherjournal.databinding.FragmentJournalActionBinding
import ru.jaltatec.teacherjournal.ui.journal.lessonPlanning.view.LessonPlanningActivity
import ru.jaltatec.teacherjournal.ui.journal.view.JournalDetailsActivity

class JournalActionBottomSheetDialogFragment : BottomSheetDialogFragment() {
    /**
     * Set by newInstance, or restored by handleSavedParams when the fragment is recreated.
     */
    var subjectJournalKey: SubjectJournalKey? = null
    var group: Group? = null

    private var viewBinding: FragmentJournalActionBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before onViewCreated so that a fragment recreated by the system has its values back
        // before the null check there.
        handleSavedParams(savedInstanceState)
        viewBinding = FragmentJournalActionBinding.inflate(inflater, container, false)
        return viewBinding!!.root
    }

    private fun handleSavedParams(savedInstanceState: Bundle?) {
        // On first creation the bundle is null, so the values set by newInstance stay as they are.
        savedInstanceState ?: return
        if (savedInstanceState.containsKey(JOURNAL_KEY_EXTRA)) {
            subjectJournalKey = savedInstanceState.getSerializable(JOURNAL_KEY_EXTRA) as SubjectJournalKey
        }
        if (savedInstanceState.containsKey(GROUP_EXTRA)) {
            group = savedInstanceState.getSerializable(GROUP_EXTRA) as Group
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With either value absent the sheet closes before any views are filled or listeners
        // attached.
        if (group == null || subjectJournalKey == null) {
            dismiss()
            return
        }

        initViews()
    }

    private fun initViews() {
        viewBinding?.apply {
            groupName.text =
                group?.fullName + ", " + subjectJournalKey?.subject?.name
            // Each warning label is passed true only when the indicator reports trouble; a null
            // key, journal key or indicator gives false.
            noHomework.setVisibility(subjectJournalKey?.journalKey?.indicator?.hasWorkTroubles() == true)
            noMark.setVisibility(subjectJournalKey?.journalKey?.indicator?.hasMarkTroubles() == true)

            journal.setOnClickListener {
                subjectJournalKey?.subject?.let {
                    JournalDetailsActivity.open(requireContext(), group, it)
                }
                // Closes the sheet even if the host's state has already been saved.
                dismissAllowingStateLoss()
            }

            lessonPlanning.setOnClickListener {
                subjectJournalKey?.subject?.let {
                    LessonPlanningActivity.open(requireContext(), group!!, it)
                }
                dismissAllowingStateLoss()
            }
            closeIcon.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Uses the same keys that handleSavedParams reads back.
        outState.putSerializable(JOURNAL_KEY_EXTRA, subjectJournalKey)
        outState.putSerializable(GROUP_EXTRA, group)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped with the view; initViews reaches it only through a safe call.
        viewBinding = null
    }

    companion object {
        const val TAG = "JournalActionBottomSheetDialogFragment"

        const val JOURNAL_KEY_EXTRA = "ru.teacherJournal.app.key"
        const val GROUP_EXTRA = "ru.teacherJournal.app.group"

        /**
         * Sets plain properties rather than fragment arguments, so persistence relies on
         * onSaveInstanceState.
         */
        fun newInstance(group: Group, subjectJournalKey: SubjectJournalKey) =
            JournalActionBottomSheetDialogFragment().apply {
                this.group = group
                this.subjectJournalKey = subjectJournalKey
            }
    }
}
