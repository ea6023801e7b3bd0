package ru.jaltatec.teacherjournal.ui.group.post.presenter

import io.reactivex.subjects.PublishSubject
import ru.jaltatec.teacherjournal.core.network.models.Post

/**
 * Carries posts created or changed on one screen (new post, comment, reaction, read mark) to the
 * feeds that show them; one instance lives in GlobalDependencyHolder for the whole process.
 */
class PostPipeline {

    val postSubject: PublishSubject<Post> = PublishSubject.create()

    fun publishPost(post: Post) {
        postSubject.onNext(post)
    }
}
