/*
 * Carries an array of post indicators as one object under the field ids.
 */
package ru.jaltatec.teacherjournal.core.network.models

data class PostIndicatorsWrapper(
        val ids: Array<PostIndicator>
) {

}
