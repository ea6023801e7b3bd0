/*
 * Binds a User row. It shows the name and school text and loads a circular avatar with Glide from
 * the user's URL.
 */
package ru.jaltatec.esiaauthorizator.view.adapter

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import ru.jaltatec.teacherjournal.core.utils.LetterAvatar
import ru.jaltatec.esiaauthorizator.data.User
import ru.jaltatec.esiaauthorizator.databinding.ItemLinkedUserBinding

class LinkedUserItemHolder(private val viewBinding: ItemLinkedUserBinding,
                           private val listener: BaseItemClickListener) : BaseItemViewHolder<User>(viewBinding.root) {

    override fun bindTo(data: User) {
        // The same circle-crop options go to both the main request and the fallback request, so
        // either avatar comes out round.
        val options = RequestOptions.circleCropTransform()
        viewBinding.run {
            // Clicks report the user together with the row's root view. The listener is replaced
            // on every bind, so recycled rows report the current user.
            root.setOnClickListener{ listener.baseItemClick(data, viewBinding.root) }
            userName.text = data.getFullName(" ")
            // school is nullable, so a user without one leaves this text empty instead of
            // throwing.
            schoolInfo.text = data.school?.name
            // Falls back to a generated letter avatar when the image fails to load
            Glide
                .with(linkedUserAvatar)
                .load(data.avatarUrl)
                .apply(options)
                .error(Glide
                    .with(root.context)
                    .load(
                        LetterAvatar.createAvatar(root.context, data.getInitials(""))
                    )
                    .apply(options)
                )
                .into(linkedUserAvatar)
        }
    }
}
