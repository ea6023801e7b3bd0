/*
 * Holds a school's settings as parsed by Gson and turns its topic keys into a list of Auditory
 * entries. getAudiences builds that list, and the first-entry and create-only helpers derive from
 * it. The two lookup methods search the mark-system and work-type lists by their type field.
 */
package ru.jaltatec.teacherjournal.core.network.models

import android.content.Context
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import ru.jaltatec.teacherjournal.R
import ru.jaltatec.teacherjournal.core.network.models.wrappers.Auditory

data class School(
    var id: Long? = null,
    @SerializedName(value = "name", alternate = ["SchoolName"])
    var name: String? = null,
    var type: String? = null,
    var markSystems: List<MarkSystem>? = null,
    var avatarUrl: String?,
    var workTypes: List<WorkType>? = null,
    val topicEventKeys: List<Topic>?,
    val teacherTopicEventKeys: List<Topic>?,
    val audiences: List<Topic>?
) : Serializable {

    /**
     * Returns the first mark system whose type equals the argument, or null when markSystems is
     * null or nothing matches.
     */
    fun getMarksSystemByType(type: String): MarkSystem? {
        var result: MarkSystem? = null
        markSystems?.let {
            for (item in it) {
                if (item.type == type) {
                    result = item
                    break
                }
            }
        }
        return result
    }

    /**
     * Same first-match scan over workTypes, comparing each item's type with name.
     */
    fun getWorkTypeByType(name: String): WorkType? {
        var result: WorkType? = null
        workTypes?.let {
            for (item in it) {
                if (item.type == name) {
                    result = item
                    break
                }
            }
        }
        return result
    }

    /**
     * Entries come in fixed order: defaults when asked for, one all-school entry holding every
     * topic key, one teacher-room entry per teacher key, then one group entry per audience. For
     * example, with no defaults, topic keys present, two teacher keys and one audience, the result
     * has four entries.
     */
    fun getAudiences(context: Context, withDefault: Boolean = true): ArrayList<Auditory> {
        val audiences = ArrayList<Auditory>()
        if (withDefault) audiences.addAll(Auditory.getDefault(context))

        topicEventKeys?.let {
            val item = Auditory(context.getString(R.string.all_school), it, "topics")
            audiences.add(item)
        }

        teacherTopicEventKeys?.let {
            for (topicEventKey in it) {
                val item = Auditory(
                    context.getString(R.string.teacher_room),
                    listOf(topicEventKey),
                    "topics"
                )
                audiences.add(item)
            }
        }

        // The this prefix is needed because the local audiences list shadows the property.
        this.audiences?.let {
            for (topicKey in it) {
                val item =
                    Auditory(topicKey.name ?: "?????", listOf(topicKey), "group")
                audiences.add(item)
            }
        }
        return audiences
    }

    /**
     * first() throws when the built list is empty.
     */
    fun getFirstAuditory(context: Context) = getAudiences(context).first()


    /**
     * Defaults are left out here, so only the school's own entries that allow posting remain.
     */
    fun getAudiencesForCreate(context: Context) =
        getAudiences(context, false).filter { it.canCreatePost() }

    /**
     * Gives null instead of throwing when no entry allows creating a post.
     */
    fun getFirstAuditoryForCreate(context: Context) = getAudiencesForCreate(context).let {
        if (it.isNotEmpty()) it.first() else null
    }


    companion object {
        const val SERIALIZABLE_NAME = "school"
    }
}
