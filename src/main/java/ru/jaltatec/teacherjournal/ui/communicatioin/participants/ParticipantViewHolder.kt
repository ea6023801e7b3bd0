/*
 * Binds one chat participant into a list row with an avatar, a short name and a role line. bindTo
 * fills the texts from the ChatMessageUser and calls displayAvatar. displayAvatar asks Glide for
 * the user's avatar URL; if that load fails, it falls back to a letter avatar built from the
 * user's initials, and both images are cropped to a circle.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.participants

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import ru.jaltatec.chat.data.responses.ChatMessageUser
import ru.jaltatec.chat.data.responses.Role
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.view.BaseItemHolder
import ru.jaltatec.teacherjournal.core.utils.LetterAvatar

class ParticipantViewHolder(val view: View): BaseItemHolder<ChatMessageUser>(view) {

    override fun bindTo(data: ChatMessageUser?, position: Int?, totalSize: Int?) {
        with(view) {
            val context = context
            displayAvatar(data, context)

            findViewById<TextView>(R.id.contactName).text = data?.getShortUserName(".")

            // getUserRole is compared with the enum's name string, so only text exactly equal to
            // Role.Teacher.name counts as a teacher. Teachers get the class-teacher label in deep
            // sky blue, and everyone else gets their description in the secondary text colour. A
            // null user falls into the second case and shows no text.
            findViewById<TextView>(R.id.participants).text = if (data?.getUserRole() == Role.Teacher.name)
                view.context.getString(R.string.class_teacher) else data?.description

            findViewById<TextView>(R.id.participants).setTextColor(
                if (data?.getUserRole() == Role.Teacher.name)
                    ContextCompat.getColor(view.context, R.color.deep_sky_blue)
                else
                    ContextCompat.getColor(view.context, R.color.secondaryText)
            )
        }
    }

    private fun displayAvatar(
        data: ChatMessageUser?,
        context: Context
    ) {
        Glide.with(context)
            .load(data?.getAvatarUrl())
            .error(
                Glide.with(context)
                    .load(
                        LetterAvatar.createAvatar(
                            context,
                            data?.getLastnameFirstnameInitials("") ?: ""
                        )
                    )
                    .apply(RequestOptions().circleCrop())
            )
            .apply(RequestOptions().circleCrop())
            .into(itemView.findViewById<ImageView>(R.id.contactAvatar))
    }
}
