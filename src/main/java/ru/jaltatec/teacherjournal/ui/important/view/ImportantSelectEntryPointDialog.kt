/*
 * Shows a bottom sheet with one row per classroom. Tapping a row passes that classroom to the
 * listener and then closes the sheet. The classrooms and the listener live only in plain fields,
 * which `newInstance` fills. If either field is null when the view is created, the sheet dismisses
 * itself before building any rows. The binding exists only between `onCreateView` and
 * `onDestroyView`, so every later use reaches it through a safe call.
 */
package ru.jaltatec.teacherjournal.ui.important.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.network.response.Classroom
import ru.jaltatec.teacherjournal.databinding.DialogSelectEntryPointBinding
import ru.jaltatec.teacherjournal.databinding.ItemJournalUserEntryPointBinding

class ImportantSelectEntryPointDialog : BottomSheetDialogFragment() {
    private var viewBinding: DialogSelectEntryPointBinding? = null
    private var entryPoints: Collection<Classroom>? = null
    private var listener: ImportantEntryPointSelectListener? = null

    interface ImportantEntryPointSelectListener {
        fun onClassroomSelected(classroom: Classroom)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = DialogSelectEntryPointBinding.inflate(inflater, container, false)
        return viewBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This guard covers an instance built without `newInstance`, or one whose fields were not
        // set. Such a sheet closes at once instead of showing an empty list.
        if (entryPoints == null || listener == null) {
            dismiss()
            return
        }
        initViews()
    }

    private fun initViews() {
        viewBinding?.apply {
            // Empties the container before adding rows, so each pass of `initViews` adds exactly
            // one row per classroom.
            entryPointsContainer.removeAllViewsInLayout()
            title.text = getString(R.string.select_class_chat)
            entryPoints?.forEach { classroom ->
                val itemBinding = makeEntryPointBinding()
                entryPointsContainer.addView(itemBinding.root)
                itemBinding.apply {
                    entryPointName.text = classroom.text
                    // The listener is told about the classroom before `dismiss()` runs. With no
                    // listener, the tap only closes the sheet.
                    root.setOnClickListener {
                        listener?.apply {
                            onClassroomSelected(classroom)
                        }
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * The container is passed only so the row gets its layout params. `attachToParent` is false
     * because `initViews` adds the row itself.
     */
    private fun makeEntryPointBinding(): ItemJournalUserEntryPointBinding {
        val layoutInflater = LayoutInflater.from(context)
        return ItemJournalUserEntryPointBinding.inflate(
            layoutInflater,
            viewBinding?.entryPointsContainer,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // object lives on.
        viewBinding = null
    }

    companion object {
        const val TAG = "SelectEntryPointBottomSheetDialogFragment"
        /**
         * Sets the fields on a new instance. A null `entryPoints` makes the sheet dismiss itself
         * as soon as its view is created.
         */
        fun newInstance(
            entryPoints: List<Classroom>?,
            listener: ImportantEntryPointSelectListener
        ): ImportantSelectEntryPointDialog {
            return ImportantSelectEntryPointDialog().also {
                it.entryPoints = entryPoints
                it.listener = listener
            }
        }
    }
}
