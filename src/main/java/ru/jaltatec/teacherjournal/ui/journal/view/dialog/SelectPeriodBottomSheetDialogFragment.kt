/*
 * Shows a bottom sheet that lists reporting periods and reports the tapped one to an outside
 * listener. newInstance stores the periods and the listener directly in fields rather than in
 * fragment arguments. onViewCreated then hands the periods to PeriodsAdapter. A row tap goes from
 * the view holder back to this fragment, which dismisses itself and forwards the period and the
 * row view to the outer listener.
 */
package ru.jaltatec.teacherjournal.ui.journal.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import ru.jaltatec.teacherjournal.core.database.entity.ReportingPeriod
import ru.jaltatec.teacherjournal.databinding.DialogSelectPeriodBinding
import ru.jaltatec.teacherjournal.databinding.ItemPeriodBinding
import ru.jaltatec.teacherjournal.ui.journal.presenter.SelectPeriodListener

class SelectPeriodBottomSheetDialogFragment : BottomSheetDialogFragment(), SelectPeriodListener {
    /**
     * Set only by newInstance, so a fragment that the system recreates through the default
     * constructor has no value here.
     */
    private lateinit var selectPersonListener: SelectPeriodListener
    private var reportingPeriods: List<ReportingPeriod>? =
        null
    private var viewBinding: DialogSelectPeriodBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = DialogSelectPeriodBinding.inflate(inflater, container, false)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null list has nothing to show, so the sheet closes itself; this includes a fragment
        // recreated without newInstance. Dismissing with state loss avoids an exception when state
        // has already been saved.
        if (reportingPeriods == null) {
            dismissAllowingStateLoss()
            return
        }
        showPeriods(reportingPeriods)
    }

    private fun showPeriods(reportingPeriods: List<ReportingPeriod>?) {
        val adapter = if (reportingPeriods != null) PeriodsAdapter(reportingPeriods, this) else null
        viewBinding?.periodRecyclerView?.adapter = adapter
        adapter?.notifyDataSetChanged()
    }

    /**
     * Dismisses before notifying, so the outer listener runs while the sheet is already closing.
     */
    override fun onPeriodSelected(reportingPeriod: ReportingPeriod, view: View) {
        dismiss()
        selectPersonListener.onPeriodSelected(reportingPeriod, view)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to avoid holding on to
        // destroyed views.
        viewBinding = null
    }

    /**
     * Draws one row per reporting period in list order, and each row reports taps to the given
     * listener.
     */
    class PeriodsAdapter(
        private val reportingPeriods: List<ReportingPeriod>,
        val selectPeriodListener: SelectPeriodListener
    ) : RecyclerView.Adapter<PeriodsAdapter.PeriodViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PeriodViewHolder {
            val viewBinding = ItemPeriodBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PeriodViewHolder(
                viewBinding
            )
        }

        override fun getItemCount(): Int {
            return reportingPeriods.size
        }

        override fun onBindViewHolder(holder: PeriodViewHolder, position: Int) {
            holder.bindTo(reportingPeriods[position])
        }

        /**
         * Declared inner so bindTo can reach the adapter's selectPeriodListener. Each bind
         * replaces the row's click listener, so a recycled row reports the period it was last
         * bound to.
         */
        inner class PeriodViewHolder(val viewBinding: ItemPeriodBinding) :
            RecyclerView.ViewHolder(viewBinding.root) {
            fun bindTo(reportingPeriod: ReportingPeriod) {
                viewBinding.periodName.text =
                    reportingPeriod.getLocalizedNameWithNumber(itemView.context)
                viewBinding.root.setOnClickListener {
                    selectPeriodListener.onPeriodSelected(
                        reportingPeriod,
                        itemView
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Tag string for finding this fragment in a FragmentManager when it is shown.
         */
        const val TAG = "SelectPeriodBottomSheetDialogFragment"
        fun newInstance(
            reportingPeriods: List<ReportingPeriod>?,
            selectPersonListener: SelectPeriodListener
        ): SelectPeriodBottomSheetDialogFragment {
            val selectPeriodBottomSheetFragment = SelectPeriodBottomSheetDialogFragment()
            selectPeriodBottomSheetFragment.reportingPeriods = reportingPeriods
            selectPeriodBottomSheetFragment.selectPersonListener = selectPersonListener
            return selectPeriodBottomSheetFragment
        }
    }
}
