/*
 * Shows a bottom sheet of actions for one lesson: open the lesson page, add homework or add a
 * work. Each action is reported to lessonActionListener, and the sheet then dismisses. The
 * listener, subject and lessonWorks are set only by newInstance and are not written to saved
 * state. A permission of "Edit" decides both the text color of the add items and whether their
 * click handlers are attached. A separate count of the lesson's works decides whether the add-work
 * item is visible.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.clearNulls
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonWorks
import ru.jaltatec.teacherjournal.core.database.entity.Subject
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.databinding.DialogLessonActionBinding

class LessonActionBottomSheetDialogFragment : BottomSheetDialogFragment() {
    var lessonActionListener: LessonActionListener? = null
    var subject: Subject? = null
    var lessonWorks: LessonWorks? = null

    private var viewBinding: DialogLessonActionBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = DialogLessonActionBinding.inflate(inflater, container, false)
        return viewBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        viewBinding?.apply {
            subjectName.text = subject?.name?.clearNulls()
            // The pattern renders the weekday name, then the day and the month name.
            lessonDate.text = DateFormat.dateFromTimestamp(lessonWorks?.date, "EEEE, dd MMMM")
            // The clicked text view is what the listener receives as its view argument.
            lessonPageTextView.setOnClickListener { view ->
                lessonWorks?.let { lessonActionListener?.lessonPageClick(it, view) }
                dismiss()
            }
            // Without "Edit" permission no handler is attached, so the item stays visible in grey
            // but does nothing when tapped.
            if (lessonWorks?.permission == "Edit")
                addHomeWorkTextView.setOnClickListener {
                    lessonActionListener?.addHomeWorkClick(lessonWorks!!, it)
                    dismiss()
                }

            val subscriptColor = if (lessonWorks?.permission == "Edit")
                R.color.black
            else
                R.color.gray
            val color = ContextCompat.getColor(requireContext(), subscriptColor)
            addHomeWorkTextView.setTextColor(color)
            addWorkTextView.setTextColor(color)
            // Regular works are those with isHomework false. With four of them the handler is
            // attached; with five it is not.
            if (lessonWorks?.permission == "Edit" && (lessonWorks?.works?.count { !it.isHomework } ?: 0) < 5) {
                addWorkTextView.setOnClickListener {
                    lessonActionListener?.addWorkClick(lessonWorks!!, it)
                    dismiss()
                }
            }
            cancel.setOnClickListener { dismiss() }

            // Adding a work is hidden once five regular works exist or a lab work is present
            val hasWork = (lessonWorks?.works?.count { !it.isHomework } ?: 0) > 4
            // Any single work of type "LSWork" is enough to hide the item.
            val hasLab = (lessonWorks?.works?.count { it.workType == "LSWork" } ?: 0) > 0
            // Visibility ignores permission. A read-only lesson with four regular works and no
            // "LSWork" still shows the grey, inert item.
            addWorkTextView.visibility = if (hasWork) View.GONE else if (hasLab) View.GONE else View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    companion object {
        const val TAG = "LessonActionBottomSheetDialogFragment"


        /**
         * A null subject leaves the subject name text empty.
         */
        fun newInstance(
            lessonActionListener: LessonActionListener,
            subject: Subject?,
            lessonWorks: LessonWorks,
        ) = LessonActionBottomSheetDialogFragment().apply {
            this.lessonActionListener = lessonActionListener
            this.subject = subject
            this.lessonWorks = lessonWorks
        }
    }
}
