/*
 * Shows a bottom sheet listing user entry points and reports the one that is tapped to a listener.
 * newInstance sets the collection and the listener directly, and neither is saved, so
 * onViewCreated dismisses the sheet whenever either is null. initViews inflates one row per entry
 * point into the container in collection order. Each row's click hands its entry point to the
 * listener and closes the sheet.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.database.entity.UserEntryPoint
import ru.jaltatec.teacherjournal.databinding.DialogSelectEntryPointBinding
import ru.jaltatec.teacherjournal.databinding.ItemJournalUserEntryPointBinding

class SelectEntryPointDialog : BottomSheetDialogFragment() {

    private var entryPoints: Collection<UserEntryPoint>? = null
    private var listener: EntryPointSelectListener? = null
    private var viewBinding: DialogSelectEntryPointBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = DialogSelectEntryPointBinding.inflate(inflater)
        return viewBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (entryPoints == null || listener == null) {
            dismiss()
            return
        }
        initViews()
    }

    private fun initViews() {
        viewBinding?.apply {
            // Starts from an empty container, so the rows correspond exactly to the collection.
            entryPointsContainer.removeAllViewsInLayout()
            title.text = getString(R.string.select_person_dialog)
            entryPoints?.forEach {
                val itemBinding = makeEntryPointBinding()
                entryPointsContainer.addView(itemBinding.root)
                itemBinding.entryPointName.text = it.text
                // The view parameter is ignored; `it` is the entry point captured from the
                // forEach.
                itemBinding.root.setOnClickListener { _ ->
                    listener?.onEntryPointSelected(it)
                    dismiss()
                }
            }
        }
    }

    /**
     * Inflated against the container so the row's layout parameters resolve, but left unattached
     * because initViews adds it itself.
     */
    private fun makeEntryPointBinding(): ItemJournalUserEntryPointBinding =
        ItemJournalUserEntryPointBinding.inflate(
            LayoutInflater.from(context),
            viewBinding?.entryPointsContainer,
            false
        )

    companion object {
        const val TAG = "SelectEntryPointBottomSheetDialogFragment"

        fun newInstance(entryPoints: Collection<UserEntryPoint>, listener: EntryPointSelectListener) =
            SelectEntryPointDialog().apply {
                this.entryPoints = entryPoints
                this.listener = listener
            }
    }

    /**
     * Implemented by the host; receives the tapped entry point just before the sheet dismisses.
     */
    interface EntryPointSelectListener {
        fun onEntryPointSelected(entryPoint: UserEntryPoint)
    }
}
