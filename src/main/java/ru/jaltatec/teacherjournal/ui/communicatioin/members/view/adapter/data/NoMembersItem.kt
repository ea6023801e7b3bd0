/*
 * A placeholder row whose id comes from the instance itself, not its content.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin.members.view.adapter.data

class NoMembersItem : MemberItem {
    override val itemId: Long
        get() = this.hashCode().toLong()
}
