/* Stand-in for LitePal (org.litepal), which no registry serves: a small working object store on the platform SQLite. Each
   model class (a LitePalSupport) gets a table of its simple name, created on first use, with an "id" key and a column for
   each plain field (String, numbers, boolean, Date) of the class and its superclasses up to LitePalSupport. The database
   name and version come from assets/litepal.xml when present (dbname, version), else "litepal", version 1. */
package org.litepal.crud;

import org.litepal.Store;
import org.litepal.crud.async.SaveExecutor;

import java.util.concurrent.Callable;

public class LitePalSupport {
    long baseObjId;

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public synchronized boolean save() {
        try {
            baseObjId = Store.save(this, baseObjId);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public SaveExecutor saveAsync() {
        return new SaveExecutor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return save();
            }
        });
    }

    /** Writes this object's set (non-null) fields into every row matching the conditions ("key = ?", args...). */
    public synchronized int updateAll(String... conditions) {
        return Store.updateAll(this, conditions);
    }

    /** Writes this object's set (non-null) fields into the row with the given id. */
    public synchronized int update(long id) {
        return Store.updateAll(this, new String[]{"id = ?", String.valueOf(id)});
    }

    public synchronized int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = Store.delete(getClass(), baseObjId);
        baseObjId = 0;
        return rows;
    }
}
