package ru.jaltatec.teacherjournal.core.view

/** Called by paging adapters when the list is scrolled near [baseItem], its last row. */
interface LoadMoreCallback {
    fun loadMore(baseItem: BaseItem)
}
