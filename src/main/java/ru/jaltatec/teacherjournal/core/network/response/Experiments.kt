/*
 * Experiment flags, with enabled building a text list of the names of those switched on.
 */
package ru.jaltatec.teacherjournal.core.network.response

data class Experiments(
    val notes: Boolean?,
    val withoutSupportButton: Boolean?,
    val kidTrackerExperiment: Boolean?,
    val messengerMongooseMobileTeacherExperiment: Boolean?,
) {

    /**
     * Only flags that are exactly true are appended, each followed by a space: notes and
     * kidTracker true give "Notes KidTrackerExperiment "; all false or null give an empty string.
     */
    val enabled: String get() {
        val builder = StringBuilder()
        if (messengerMongooseMobileTeacherExperiment == true) builder.append("MessengerMongooseMobileTeacherExperiment ")
        if (notes == true) builder.append("Notes ")
        if (withoutSupportButton == true) builder.append("WithoutSupportButton ")
        if (kidTrackerExperiment == true) builder.append("KidTrackerExperiment ")
        return builder.toString()
    }
}
