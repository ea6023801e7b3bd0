/*
 * Shows a bottom sheet with a RecyclerView of auditories, using an adapter that the caller passes
 * to newInstance as a plain property rather than through fragment arguments. The adapter is set
 * before the sheet is shown and attached to the list in onViewCreated. The view binding exists
 * only between onCreateView and onDestroyView and is cleared there, so the sheet holds no views
 * after its own are destroyed.
 */
package ru.jaltatec.teacherjournal.ui.group.post.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import ru.jaltatec.teacherjournal.databinding.FragmentAuditoryListDialogBinding
import ru.jaltatec.teacherjournal.ui.group.post.view.adapter.AuditoryAdapter

class AuditoryListDialogFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(adapter: AuditoryAdapter): AuditoryListDialogFragment {
            return AuditoryListDialogFragment().also {
                it.adapter = adapter
            }
        }

        const val TAG = "AuditoryListDialogFragment"
    }

    private var viewBinding: FragmentAuditoryListDialogBinding? = null
    /**
     * Not saved in any Bundle, so it is null in every instance the framework creates on its own;
     * onCreate relies on that.
     */
    var adapter: AuditoryAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the fragment manager recreates (after a rotation) has no adapter, and its host no
        // longer holds it to dismiss it, so it closes; the user opens the list again.
        if (adapter == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = FragmentAuditoryListDialogBinding.inflate(layoutInflater, container, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null adapter here leaves the list empty rather than failing.
        viewBinding?.auditoryRecyclerView?.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }
}
