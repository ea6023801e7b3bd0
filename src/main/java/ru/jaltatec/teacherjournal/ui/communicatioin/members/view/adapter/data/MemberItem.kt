/*
 * Common contract for list rows: each row exposes a Long identifier.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter.data

interface MemberItem {
    val itemId: Long

    enum class Type { Member, NoData, ShowAll }
}
