/*
 * Dagger module for the chat details screen that obtains a ChatDispatcher from
 * GlobalDependencyHolder and passes it, with an upload manager built here, into
 * ChatDetailsPresenter. Dagger resolves the dispatcher first because the presenter provider asks
 * for it. Both results are cached once per ChatDetailsScope component.
 */
package ru.jaltatec.teacherjournal.core.di.modules

import android.content.Context
import dagger.Module
import dagger.Provides
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ru.jaltatec.chat.main.v2.ChatCache
import ru.jaltatec.chat.main.v2.ChatDispatcher
import ru.jaltatec.chat.main.v2.ExternalDataProvider
import ru.jaltatec.teacherjournal.core.app.Storage
import ru.jaltatec.teacherjournal.core.di.GlobalDependencyHolder
import ru.jaltatec.teacherjournal.core.di.scopes.ChatDetailsScope
import ru.jaltatec.teacherjournal.core.network.UploadAttachmentsManager
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.presenter.ChatDetailsPresenter
import ru.jaltatec.teacherjournal.ui.communicatioin.chatDetails.repository.AttachmentRepository

@Module
class ChatDetailsModule(val applicationContext: Context) {

    @Provides
    @ChatDetailsScope
    fun provideChatDetailsPresenter(
        chatDispatcher: ChatDispatcher,
        uploadAttachmentRepository: AttachmentRepository
    ) : ChatDetailsPresenter {
        // The manager is built inline instead of being injected, so it is created only when the
        // scoped presenter is first built and no other binding can obtain it.
        val manager = UploadAttachmentsManager(applicationContext, uploadAttachmentRepository, Storage)
        return ChatDetailsPresenter(
            null,
            chatDispatcher,
            manager,
            Storage,
            Schedulers.io(),
            AndroidSchedulers.mainThread()
        )
    }

    @Provides
    @ChatDetailsScope
    fun provideChatDispatcher(
        chatCache: ChatCache,
        externalDataProvider: ExternalDataProvider
    ) : ChatDispatcher {
        // ChatCache and ExternalDataProvider are not provided by this module, so the enclosing
        // graph must bind them.
        return GlobalDependencyHolder
            .getChatDispatcher(
                chatCache,
                externalDataProvider,
                Schedulers.io(),
                AndroidSchedulers.mainThread()
            )
    }
}
