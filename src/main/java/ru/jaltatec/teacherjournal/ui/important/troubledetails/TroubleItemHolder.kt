/*
 * Binds one lesson trouble to a list row. It shows a coloured marker for the trouble's reason, a
 * "group, subject" caption and a short lesson date. Tapping the row reports the bound item and
 * root view to the shared click listener.
 */
package ru.jaltatec.teacherjournal.ui.important.troubledetails

import androidx.core.content.ContextCompat
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.app.getContext
import ru.jaltatec.teacherjournal.core.clearNulls
import ru.jaltatec.teacherjournal.core.database.entity.LessonTrouble
import ru.jaltatec.teacherjournal.core.utils.DateFormat
import ru.jaltatec.teacherjournal.core.view.BaseItem
import ru.jaltatec.teacherjournal.core.view.BaseItemClickListener
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.databinding.ItemLessonTroubleBinding

class TroubleItemHolder(
    val viewBinding: ItemLessonTroubleBinding,
    val listener: BaseItemClickListener
) :
    BaseItemHolder<LessonTrouble>(viewBinding.root) {

    override fun bindTo(data: LessonTrouble?, position: Int?, totalSize: Int?) {
        // A new click listener is set on every bind. A recycled holder therefore always reports
        // its current data.
        viewBinding.root.setOnClickListener {
            listener.baseItemClicked(data as BaseItem?, viewBinding.root)
        }

        // Troubles of the "NoMark" kind get a red marker, all others a blue one
        viewBinding.groupSubject.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ContextCompat.getDrawable(viewBinding.getContext(), if (data?.reason == "NoMark") R.drawable.red_dot else R.drawable.blue_dot),
            null, null, null
        )
        // Null parts render as "null" in the template, and the text then goes through clearNulls.
        // A parent name of "5", a name of "A" and a subject of "Math" give "5A, Math".
        viewBinding.groupSubject.text =
            "${data?.group?.parentName}${data?.group?.name}, ${data?.subject?.name}".clearNulls()
        // "d MMM" gives day and abbreviated month, with no year.
        viewBinding.date.text = DateFormat.dateFromTimestamp(data?.lesson?.date, "d MMM")
    }

}
