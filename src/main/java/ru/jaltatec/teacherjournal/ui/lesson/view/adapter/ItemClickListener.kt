/*
 * Callback the list adapter invokes with the item a user tapped.
 */
package ru.jaltatec.teacherjournal.ui.lesson.view.adapter

interface ItemClickListener<T> {
    fun onItemClick(item: T)
}
