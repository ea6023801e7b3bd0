/*
 * Builds a StorIO put of the given post against the injected database; the returned
 * PreparedPutObject writes only when executed, for example with executeAsBlocking.
 */
package ru.jaltatec.teacherjournal.ui.group.post.repository

import com.pushtorefresh.storio3.sqlite.StorIOSQLite
import com.pushtorefresh.storio3.sqlite.operations.put.PreparedPutObject
import ru.jaltatec.teacherjournal.core.network.models.Post

class PostLocalRepositoryImpl(val db: StorIOSQLite) : PostLocalRepository {

    override fun storePost(post: Post): PreparedPutObject<Post> = db.put().`object`(post).prepare()

}
