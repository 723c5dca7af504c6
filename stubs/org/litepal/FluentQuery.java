/* Stand-in for LitePal (org.litepal), which no registry serves: a small working object store on the platform SQLite. Each
   model class (a LitePalSupport) gets a table of its simple name, created on first use, with an "id" key and a column for
   each plain field (String, numbers, boolean, Date) of the class and its superclasses up to LitePalSupport. The database
   name and version come from assets/litepal.xml when present (dbname, version), else "litepal", version 1. */
package org.litepal;

import java.util.List;

public class FluentQuery {
    String[] mConditions;
    String mOrderBy;
    String mLimit;

    public FluentQuery where(String... conditions) {
        mConditions = conditions;
        return this;
    }

    public FluentQuery order(String column) {
        mOrderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        mLimit = String.valueOf(value);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Store.find(modelClass, mConditions, mOrderBy, mLimit);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = Store.find(modelClass, mConditions, mOrderBy, "1");
        return list.isEmpty() ? null : list.get(0);
    }
}
