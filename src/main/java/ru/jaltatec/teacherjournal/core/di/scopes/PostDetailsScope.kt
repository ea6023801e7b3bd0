/*
 * Declares a runtime-retained javax.inject scope for reusing injected instances.
 */
package ru.jaltatec.teacherjournal.core.di.scopes

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PostDetailsScope
