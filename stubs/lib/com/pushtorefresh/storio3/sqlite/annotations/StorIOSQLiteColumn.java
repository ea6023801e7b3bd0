// Stand-in for StorIO's annotation artifact (com.pushtorefresh.storio3:sqlite-annotations), which no
// registry serves. No annotation processor runs: the resolvers it would generate are checked in.
package com.pushtorefresh.storio3.sqlite.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Maps a field to the column {@link #name()}; {@link #key()} marks the key column. */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface StorIOSQLiteColumn {
    String name();

    boolean key() default false;

    boolean ignoreNull() default false;
}
