package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.zenvolix.data.bean.db.RuleBean;

import java.util.ArrayList;
import java.util.List;

/** RuleDao over the database's open helper, usable from any thread (the engine reads it from its hooks). */
public final class RuleDaoImpl implements RuleDao {
    private final RoomDatabase db;

    public RuleDaoImpl(RoomDatabase db) {
        this.db = db;
    }

    @Override
    public List<String> getComponents(String pkg, int userID, int type) {
        ArrayList<String> list = new ArrayList<>();
        try (Cursor cursor = db.getOpenHelper().getWritableDatabase().query(
                "SELECT component FROM rule WHERE pkg = ? AND userID = ? AND type = ?", new Object[]{pkg, userID, type})) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        }
        return list;
    }

    @Override
    public void insert(RuleBean rule) {
        db.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO rule (pkg, userID, type, component) VALUES (?, ?, ?, ?)",
                new Object[]{rule.pkg, rule.userID, rule.type, rule.component});
    }

    @Override
    public void delete(String pkg, int userID, int type, String component) {
        db.getOpenHelper().getWritableDatabase().execSQL(
                "DELETE FROM rule WHERE pkg = ? AND userID = ? AND type = ? AND component = ?",
                new Object[]{pkg, userID, type, component});
    }
}
