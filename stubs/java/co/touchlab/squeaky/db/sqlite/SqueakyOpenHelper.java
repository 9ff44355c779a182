// Stand-in for the Squeaky ORM runtime: an SQLiteOpenHelper that hands out one dao per model class.
package co.touchlab.squeaky.db.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import co.touchlab.squeaky.dao.ModelDao;

import java.util.HashMap;
import java.util.Map;

public abstract class SqueakyOpenHelper extends SQLiteOpenHelper {
    private final Map<Class<?>, ModelDao<?>> daos = new HashMap<>();

    public SqueakyOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    /** The dao works on getWritableDatabase(), so it joins transactions opened there. */
    @SuppressWarnings("unchecked")
    public synchronized <T> ModelDao<T> getDao(Class<T> type) {
        ModelDao<T> dao = (ModelDao<T>) daos.get(type);
        if (dao == null) {
            dao = new ModelDao<>(this, type);
            daos.put(type, dao);
        }
        return dao;
    }
}
