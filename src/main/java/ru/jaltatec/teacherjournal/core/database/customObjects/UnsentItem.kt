/*
 * Gives each implementing record a fixed integer order number.
 */
package ru.jaltatec.teacherjournal.core.database.customObjects

interface UnsentItem {
    val getOrderNumber: Int
}
