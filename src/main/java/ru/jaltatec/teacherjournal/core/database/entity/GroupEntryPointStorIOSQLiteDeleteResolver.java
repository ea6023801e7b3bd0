package ru.jaltatec.teacherjournal.core.database.entity;

import com.pushtorefresh.storio3.sqlite.operations.delete.DefaultDeleteResolver;
import com.pushtorefresh.storio3.sqlite.queries.DeleteQuery;

import java.util.ArrayList;
import java.util.List;

public class GroupEntryPointStorIOSQLiteDeleteResolver extends DefaultDeleteResolver<GroupEntryPoint> {

    @Override
    public DeleteQuery mapToDeleteQuery(GroupEntryPoint object) {
        // Selects by all three primary key columns. The text column is not part of the key.
        return DeleteQuery.builder()
                .table(GroupEntryPointTable.NAME)
                .where(keyWhere(object))
                .whereArgs(keyArgs(object))
                .build();
    }

    /**
     * The three key columns; a null key (the nullable key allows it) is matched by IS NULL, since
     * "= ?" never matches NULL.
     */
    static String keyWhere(GroupEntryPoint object) {
        return "group_id " + (object.getGroupId() == null ? "IS NULL" : "= ?")
                + " AND jid " + (object.getJid() == null ? "IS NULL" : "= ?")
                + " AND sferum_url " + (object.getSferumChatUrl() == null ? "IS NULL" : "= ?");
    }

    /** The arguments of {@link #keyWhere}: the keys that are not null, in its order. */
    static Object[] keyArgs(GroupEntryPoint object) {
        List<Object> args = new ArrayList<>();
        for (Object key : new Object[]{object.getGroupId(), object.getJid(), object.getSferumChatUrl()}) {
            if (key != null) args.add(key);
        }
        return args.toArray();
    }
}
