/* Small working replacement for the WHERE builder of the ORM that the bank SDK carries inside
 * (outside code that no registry serves): it joins conditions with AND and keeps their values, to
 * be bound as parameters. */
package com.symetor.framework.database.liteormsource.db.assit;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    public WhereBuilder(Class tableClass) {
    }

    public WhereBuilder where(String condition, Object... values) {
        where.setLength(0);
        args.clear();
        return and(condition, values);
    }

    public WhereBuilder and(String condition, Object... values) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append(condition);
        if (values != null) {
            for (Object value : values) {
                args.add(value == null ? null : String.valueOf(value));
            }
        }
        return this;
    }

    public String getWhere() {
        return where.toString();
    }

    public String[] getWhereArgs() {
        return args.toArray(new String[0]);
    }
}
