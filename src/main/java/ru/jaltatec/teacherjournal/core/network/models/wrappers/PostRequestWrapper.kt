/*
 * Builds a request for a page of posts from a filter string, optional topic keys, a lastDate
 * cursor and a page size that defaults to 25. The secondary constructors copy an Auditory's filter
 * and the event keys of its topics.
 */
package ru.jaltatec.teacherjournal.core.network.models.wrappers

data class PostRequestWrapper(
    val filter: String,
    val topics: List<String?>? = null,
    val lastDate: Long? = null,
    val amount: Int = 25
) {
    constructor(auditory: Auditory) : this(
        auditory.filter,
        auditory.topics.map { it.topicEventKey }
    )

    constructor(auditory: Auditory, after: Long?) : this(
        auditory.filter,
        auditory.topics.map { it.topicEventKey },
        after
    )

    // Equality and hash only consider the filter and topics, not paging fields
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PostRequestWrapper

        if (filter != other.filter) return false
        // Topic lists compare in order, so the same keys in a different order make two requests
        // unequal.
        return topics == other.topics
    }

    override fun hashCode(): Int {
        var result = filter.hashCode()
        result = 31 * result + (topics?.hashCode() ?: 0)
        return result
    }

    companion object {
        fun getDefault(): PostRequestWrapper = PostRequestWrapper(Auditory.Filter.all.toString())
    }
}
