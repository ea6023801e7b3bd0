/*
 * Turns a ReportingPeriod into a delete query that matches its row by the two-column key of id and
 * period group id.
 */
package ru.jaltatec.teacherjournal.core.network.models;

import androidx.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery;

/**
 * Generated resolver for Delete operation of {@link ReportingPeriod}
 */
public class ReportingPeriodStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<ReportingPeriod> {

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public DeleteQuery mapToDeleteQuery(@NonNull ReportingPeriod object) {
        // Both columns are needed because the table's primary key is (id, period_group_id);
        // matching id alone could also remove periods of other groups that share the same id.
        return DeleteQuery.builder()
                .table(ReportingPeriodTable.NAME)
                .where(ReportingPeriodTable.ID_COLUMN + " = ? AND " + ReportingPeriodTable.PERIOD_GROUP_ID_COLUMN + " = ?")
                .whereArgs(
                        object.getId(),
                        object.getPeriodGroupId()
                )
                .build();
    }
}
