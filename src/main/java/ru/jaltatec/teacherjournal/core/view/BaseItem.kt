package ru.jaltatec.teacherjournal.core.view

/**
 * An item of the app's lists: its [viewType] picks the holder (adapters pass the ordinal as the
 * RecyclerView view type), its [itemId] tells rows apart when lists are diffed.
 */
interface BaseItem {

    val viewType: ViewType

    val itemId: Long

    /** The same row when the kind of row and its id agree; contents are compared by equals. */
    fun areItemsTheSame(item: BaseItem): Boolean = viewType == item.viewType && itemId == item.itemId

    enum class ViewType {
        GROUP,
        GROUP_TITLE,
        JOURNAL_KEY,
        LESSON,
        LESSON_WINDOW,
        LESSON_WORKS,
        FINAL_LESSON_WORKS,
        LESSON_TROUBLE,
        LESSON_PLANNING_LESSON,
        WORK,
        MARK,
        INDICATOR,
        TEST_SYSTEM,
        LOG_ENTRY,
        VERTICAL_DIVIDER,
        HEADER_LEVEL_1,
        HEADER_WITH_ACTION,
        POST_HEADER_WITH_ACTION,
        FOOTER_ITEM,
        STYLABLE_TEXT_ITEM,
        ITEMS_LOADING_PROGRESS,
        POST,
        POST_COMMENT_1_LEVEL,
        POST_COMMENT_2_LEVEL,
        POST_COMMENT_SHOW_PREV,
        POST_COMMENT_LOAD_MORE,
        POST_COMMENT_MESSAGE,
        PRIMARY_JOURNALS_NO_ITEMS,
        TEACHER_JOURNALS_NO_ITEMS,
        TEACHER_JOURNALS_GROUP_HEADER,
        TEACHER_JOURNALS_SUBGROUP_HEADER,
        TEACHER_JOURNALS_MESSENGER_ENTRY_POINT,
        IMPORTANT_MESSENGER_ENTRY_POINT,
        LINKED_USER
    }
}
