/*
 * Shows a bottom sheet for one lesson with its subject name and weekday date, offering the lesson
 * page, adding homework, adding a work and cancel. newInstance sets the listener and lesson on the
 * fragment, onCreateView inflates the binding, and onViewCreated wires the rows. Whether those
 * rows respond depends on the lesson's "Edit" permission and its works. Every chosen action calls
 * the listener and then dismisses the sheet.
 */
package ru.jaltatec.teacherjournal.ui.journal.weeklyJournal.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isGone

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.clearNulls
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.core.database.customObjects.LessonSubjectWorks
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.databinding.DialogLessonActionBinding

class LessonSubjectActionBottomSheetDialogFragment : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "LessonActionBottomSheetDialogFragment"

        fun newInstance(
            lessonActionListener: LessonActionListener,
            lessonSubjectWorks: LessonSubjectWorks
        ) = LessonSubjectActionBottomSheetDialogFragment().apply {
            this.lessonActionListener = lessonActionListener
            this.lessonSubjectWorks = lessonSubjectWorks
        }

    }

    var lessonActionListener: LessonActionListener? = null
    var lessonSubjectWorks: LessonSubjectWorks? = null
    private var viewBinding: DialogLessonActionBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding lives only between onCreateView and onDestroyView, which is why every use
        // below goes through a safe call.
        viewBinding = DialogLessonActionBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(viewBinding)
    }

    private fun initViews(viewBinding: DialogLessonActionBinding?) {
        viewBinding?.subjectName?.text = lessonSubjectWorks?.subject?.name?.clearNulls()
        viewBinding?.lessonDate?.text =
            DateFormat.dateFromTimestamp(lessonSubjectWorks?.date, "EEEE, dd MMMM")
        viewBinding?.lessonPageTextView?.setOnClickListener { view ->
            lessonSubjectWorks?.let { lessonSubjectWorks ->
                lessonActionListener?.lessonPageClick(lessonSubjectWorks, view)
            }
            // Dismisses even when no lesson is set, so the tap still closes the sheet.
            dismiss()
        }
        // Without "Edit" permission no listener is attached, so the homework row stays visible,
        // greyed below, but ignores taps.
        if (lessonSubjectWorks?.permission == "Edit") viewBinding?.addHomeWorkTextView?.setOnClickListener { view ->
            lessonActionListener?.addHomeWorkClick(lessonSubjectWorks!!, view)
            dismiss()
        }

        val color =
            if (lessonSubjectWorks?.permission == "Edit") R.color.black else R.color.gray

        viewBinding?.run {
            val textColor = ContextCompat.getColor(this.getContext(), color)
            addHomeWorkTextView.setTextColor(textColor)
            addWorkTextView.setTextColor(textColor)
        }

        // Elvis binds tighter than == and <, so this reads as (permission ?: "") == "Edit" and
        // (count ?: 0) < 5. With 4 non-homework works the listener is set; with 5 it is not.
        if (lessonSubjectWorks?.permission ?: "" == "Edit"
            &&
            lessonSubjectWorks
                ?.works
                ?.filter { !it.isHomework }
                ?.size
            ?: 0 < 5
        ) {
            viewBinding?.addWorkTextView?.setOnClickListener { view ->
                lessonActionListener?.addWorkClick(lessonSubjectWorks!!, view)
                dismiss()
            }
        }

        viewBinding?.cancel?.setOnClickListener { dismiss() }

        // Adding a work is hidden once there are 5 non-homework works or an "LSWork" already exists
        val classWorkSize = lessonSubjectWorks?.works?.filter { !it.isHomework }?.size ?: 0
        val hasOtherWorks = lessonSubjectWorks?.works?.filter { it.workType == "LSWork" }?.size ?: 0 > 0
        // For example, 3 non-homework works and no "LSWork" keep the row shown, while a single
        // "LSWork" hides it even though the listener above may already be set.
        viewBinding?.addWorkTextView?.isGone = !(classWorkSize < 5 && !hasOtherWorks)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding destroyed views while it stays
        // alive.
        viewBinding = null
    }

}
