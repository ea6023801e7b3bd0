/*
 * Declares local post storage as a StorIO put that the caller must still execute.
 */
package ru.jaltatec.teacherjournal.ui.group.post.repository

import com.pushtorefresh.storio3.sqlite.operations.put.PreparedPutObject
import ru.jaltatec.teacherjournal.core.network.models.Post

interface PostLocalRepository {

    fun storePost(post: Post): PreparedPutObject<Post>

}
