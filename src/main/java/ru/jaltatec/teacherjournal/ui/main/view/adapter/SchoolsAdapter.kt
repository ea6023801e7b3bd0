/*
 * Lists schools in a RecyclerView. Each row shows a circle-cropped avatar, the name and a marker
 * on the school equal to Storage.selectedSchool. Row taps go to the supplied listener together
 * with the row view, and the list is fixed at construction.
 */
package ru.jaltatec.teacherjournal.ui.main.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.core.network.models.School
import ru.jaltatec.teacherjournal.databinding.ItemSchoolBinding
import ru.jaltatec.teacherjournal.ui.main.view.dilogs.SchoolClickListener

class SchoolsAdapter(
    private val schools: List<School>,
    val schoolClickListener: SchoolClickListener
) : RecyclerView.Adapter<SchoolsAdapter.SchoolViewHolder>() {

    inner class SchoolViewHolder(val viewBinding: ItemSchoolBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        fun bindTo(school: School) {
            // A null or empty avatarUrl loads the local circle drawable instead. If loading fails,
            // the empty-topic avatar is shown, also circle-cropped.
            Glide.with(viewBinding.getContext())
                .load(
                    if (school.avatarUrl.isNullOrEmpty()) R.drawable.circle else school.avatarUrl
                )
                .error(
                    Glide.with(viewBinding.getContext())
                        .load(R.drawable.topic_empty_avatar)
                        .apply(RequestOptions.circleCropTransform())
                )
                .apply(RequestOptions.circleCropTransform())
                .into(viewBinding.avatar)

            viewBinding.schoolName.text = school.name
            // INVISIBLE rather than GONE keeps the marker's layout space in every row.
            viewBinding.current.visibility =
                if (school == Storage.selectedSchool) View.VISIBLE else View.INVISIBLE
            // Set again on every bind, so a recycled row reports the school it currently shows.
            itemView.setOnClickListener {
                schoolClickListener.schoolSelected(school, itemView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SchoolViewHolder(ItemSchoolBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = schools.size

    override fun onBindViewHolder(holder: SchoolViewHolder, pos: Int) {
        holder.bindTo(schools[pos])
    }
}
