package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery;

public class GroupEntryPointStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<GroupEntryPoint> {

    @Override
    public DeleteQuery mapToDeleteQuery(GroupEntryPoint object) {
        // Selects by all three primary key columns. The text column is not part of the key.
        return DeleteQuery.builder()
                .table(GroupEntryPointTable.NAME)
                .where("group_id = ? AND jid = ? AND sferum_url = ?")
                .whereArgs(object.getGroupId(), object.getJid(), object.getSferumChatUrl())
                .build();
    }
}
