/* Stand-in for LitePal (org.litepal), which no registry serves: a small working object store on the platform SQLite. Each
   model class (a LitePalSupport) gets a table of its simple name, created on first use, with an "id" key and a column for
   each plain field (String, numbers, boolean, Date) of the class and its superclasses up to LitePalSupport. The database
   name and version come from assets/litepal.xml when present (dbname, version), else "litepal", version 1. */
package org.litepal.crud;

import org.litepal.LitePal;

import java.util.List;

/** The old name of LitePalSupport, with the static queries that LitePal 1.x kept on it (now on LitePal). */
public class DataSupport extends LitePalSupport {

    public static <T> List<T> findAll(Class<T> modelClass) {
        return LitePal.findAll(modelClass);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePal.deleteAll(modelClass, conditions);
    }
}
