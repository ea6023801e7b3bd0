/*
 * Bottom sheet that shows a titled list backed by a UniversalAdapter. newInstance stores the
 * adapter and the optional label in plain fields, onCreateView inflates the layout, and
 * onViewCreated puts the divider, the adapter and the label into the views. Both values must
 * therefore be set before the view is created.
 */
package ru.jaltatec.teacherjournal.ui.lesson.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.databinding.DialogMarkTypeBinding
import ru.jaltatec.teacherjournal.ui.lesson.view.adapter.UniversalAdapter

class BottomSheetRecyclerViewDialog<T> : BottomSheetDialogFragment() {
    private var label: String? = null
    /**
     * The adapter and label are kept only in memory, not in fragment arguments, so a fragment that
     * the system recreates starts with neither.
     */
    private var adapter: UniversalAdapter<T>? = null
    private var viewBinding: DialogMarkTypeBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = DialogMarkTypeBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    private fun initViews(view: View) {
        val itemDecoration = DividerItemDecoration(view.context, DividerItemDecoration.VERTICAL)
        // If the divider drawable cannot be loaded, the decoration keeps its default divider.
        ContextCompat.getDrawable(view.context, R.drawable.simple_line_divider)?.let {
            itemDecoration.setDrawable(it)
        }
        viewBinding?.markTypesRecyclerView?.addItemDecoration(itemDecoration)
        viewBinding?.markTypesRecyclerView?.adapter = adapter
        // With a null label the text from the layout stays as it is.
        label?.let { viewBinding?.label?.text = it }
    }

    companion object {
        const val TAG = "BottomSheetRecyclerViewDialog"

        fun <T> newInstance(adapter: UniversalAdapter<T>, label: String? = null) = BottomSheetRecyclerViewDialog<T>().apply {
            this.label = label
            this.adapter = adapter
        }
    }
}
