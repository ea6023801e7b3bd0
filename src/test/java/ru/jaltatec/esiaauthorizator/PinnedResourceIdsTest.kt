package ru.jaltatec.esiaauthorizator

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The sign-in module reads resources only through its checked-in R: its numbers must be the linked ones. */
@RunWith(RobolectricTestRunner::class)
class PinnedResourceIdsTest {

    @Test
    fun everyCheckedInIdNamesTheSameResourceInTheLinkedApk() {
        val resources = RuntimeEnvironment.getApplication().resources
        for (type in R::class.java.declaredClasses) {
            for (field in type.declaredFields) {
                val expected = if (type.simpleName == "style") field.name.replace('_', '.') else field.name
                assertEquals("${type.simpleName}/${field.name}", expected, resources.getResourceEntryName(field.getInt(null)))
            }
        }
    }
}
