/*
 * Shows a bottom sheet where the user picks one school from a list. Instances come from
 * newInstance, which stores the caller's listener and a sorted copy of the schools. When the view
 * is created, a null or empty list closes the sheet at once. Otherwise the list is bound to a
 * RecyclerView through SchoolsAdapter, with this fragment as the adapter's listener. A tap closes
 * the sheet and passes the choice on to the caller's listener.
 */
package ru.jaltatec.teacherjournal.ui.main.view.dilogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.network.models.School
import ru.jaltatec.teacherjournal.ui.main.view.adapter.SchoolsAdapter

class SelectSchoolBottomSheetDialogFragment : BottomSheetDialogFragment(), SchoolClickListener {

    companion object {
        const val TAG = "SelectSchoolBottomSheetDialogFragment"
        fun newInstance(schools: List<School>?, selectSchoolListener: SchoolClickListener): SelectSchoolBottomSheetDialogFragment {
            val fragment = SelectSchoolBottomSheetDialogFragment()
            // This is read once here, so the order reflects the selection at the moment the sheet
            // is created.
            val storageSchool = Storage.selectedSchool

            // The currently selected school goes first, the rest are sorted by name
            val comparator = Comparator<School> { o1, o2 ->
                if (o1 == storageSchool && o2 == storageSchool) {
                    return@Comparator 0
                }
                // Schools equal to the stored one by == sort first, and two such schools compare
                // as 0. For example, names B (selected), null and A come out as B, then null
                // (compared as an empty string), then A.
                if (o1 == storageSchool) {
                    return@Comparator -1
                }
                if (o2 == storageSchool) {
                    return@Comparator 1
                }

                (o1.name ?: "").compareTo(o2.name ?: "")
            }

            fragment.selectSchoolListener = selectSchoolListener
            // A null list stays null, and sortedWith returns a new list, so the caller's list
            // keeps its own order.
            fragment.schools = schools?.sortedWith(comparator)
            return fragment
        }
    }

    private var schools: List<School>? = null
    private lateinit var recyclerView: RecyclerView

    private lateinit var selectSchoolListener: SchoolClickListener

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dialog_select_school,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returning here skips initViews, so recyclerView is never assigned for an empty sheet.
        if (schools.isNullOrEmpty()) {
            dismissAllowingStateLoss()
            return
        }

        initViews(view)
        showSchools(schools, view.context)
    }

    private fun initViews(view: View) {
        recyclerView = view.findViewById<RecyclerView>(R.id.schoolsRecyclerView)!!
    }

    private fun showSchools(schools: List<School>?, context: Context) {
        // The adapter is null only when schools is null, and onViewCreated has already ruled that
        // out.
        val adapter = schools?.let { SchoolsAdapter(it, this) }

        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            this.adapter = adapter
        }

        adapter?.notifyDataSetChanged()
    }

    override fun schoolSelected(school: School, view: View) {
        // The sheet is dismissed first, and then the choice is relayed to the listener given to
        // newInstance.
        dismiss()

        selectSchoolListener.schoolSelected(school, view)
    }
}
