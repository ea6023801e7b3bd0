/*
 * Declares a memberless class; instances carry no data beyond their type.
 */
package ru.jaltatec.teacherjournal.ui.lesson

class AttachmentErrorEvent
