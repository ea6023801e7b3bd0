/*
 * Marker interface for chat fragments; it declares no members.
 */
package ru.jaltatec.teacherjournal.ui.communicatioin

interface IChatsFragment
