package ru.jaltatec.teacherjournal.ui.journal.view.adapter

/**
 * Callbacks for mark input: cancel input, submit a mark value as a string, or toggle the log-entry
 * value.
 */
interface MarkInputMonitor {
    fun onCancelInput()
    fun onInputMarkValue(value: String)

    fun toggleLogEntryValue()
}
