package com.zenvolix.data;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import java.util.TreeMap;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import unnamed.RuleDao;
import unnamed.RuleDaoImpl;

public final class BoxDatabase_Impl extends BoxDatabase {
    public static final int DEFAULT_FLAG;
    /**
     * Volatile so the unlocked first read in ruleDao sees a fully built DAO published by another
     * thread.
     */
    public volatile RuleDao ruleDaoInstance;

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTables = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Only the rule table is tracked; there are no shadow or view tables.
        return new InvalidationTracker(this, shadowTables, viewTables, "rule");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate's version 1 is the schema version it creates and validates; the first hash
        // passed after it is the same identity hash createAllTables stores, and the second fills
        // the helper's legacy-hash parameter.
        RoomOpenHelper schemaHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `rule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pkg` TEXT NOT NULL, `userID` INTEGER NOT NULL, `type` INTEGER NOT NULL, `component` TEXT NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_rule_pkg` ON `rule` (`pkg`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_rule_userID` ON `rule` (`userID`)");
                // Writing the same hash that is passed to RoomOpenHelper lets a database created
                // here pass Room's identity check on later opens.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '17828b0f9f411356b32e6b28866dbc36')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Dropping the table also drops both of its indexes.
                db.execSQL("DROP TABLE IF EXISTS `rule`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeps the open handle and starts invalidation tracking, so observers of rule
                // learn of writes.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                HashMap<String, TableInfo.Column> columns = new HashMap<>(5);
                // Expected columns: id is primary-key position 1, the rest 0, all not-null with no
                // default; the last argument marks the source as 1 here and 2 for columns read
                // from the database.
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                columns.put("pkg", new TableInfo.Column("pkg", "TEXT", true, 0, null, 1));
                columns.put("userID", new TableInfo.Column("userID", "INTEGER", true, 0, null, 1));
                columns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                columns.put("component", new TableInfo.Column("component", "TEXT", true, 0, null, 1));
                // i is reused as the row index of the foreign-key loop below.
                int i = 0;
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> indices = new HashSet<>(2);
                indices.add(new TableInfo.Index("index_rule_pkg", false, Arrays.asList(new String[]{"pkg"}),
                        Arrays.asList(new String[]{"ASC"})));
                indices.add(new TableInfo.Index("index_rule_userID", false, Arrays.asList(new String[]{"userID"}),
                        Arrays.asList(new String[]{"ASC"})));
                TableInfo expected = new TableInfo("rule", columns, foreignKeys, indices);
                Cursor columnCursor = db.query("PRAGMA table_info(`rule`)");
                HashMap<String, TableInfo.Column> existingColumns = new HashMap<>();
                try {
                    // With no result columns, as a missing table can give, existingColumns stays
                    // empty and the comparison fails.
                    if (columnCursor.getColumnCount() > 0) {
                        int nameIndex = columnCursor.getColumnIndex("name");
                        int typeIndex = columnCursor.getColumnIndex("type");
                        int notNullIndex = columnCursor.getColumnIndex("notnull");
                        int pkIndex = columnCursor.getColumnIndex("pk");
                        int defaultIndex = columnCursor.getColumnIndex("dflt_value");
                        while (columnCursor.moveToNext()) {
                            String columnName = columnCursor.getString(nameIndex);
                            String columnType = columnCursor.getString(typeIndex);
                            boolean notNull = columnCursor.getInt(notNullIndex) != 0;
                            int pkPosition = columnCursor.getInt(pkIndex);
                            String defaultValue = columnCursor.getString(defaultIndex);
                            existingColumns.put(columnName, new TableInfo.Column(columnName, columnType, notNull, pkPosition, defaultValue, 2));
                        }
                    }
                } finally {
                    columnCursor.close();
                }
                HashSet<TableInfo.ForeignKey> existingForeignKeys = new HashSet<>();
                Cursor foreignKeyCursor = db.query("PRAGMA foreign_key_list(`rule`)");
                try {
                    int idIndex = foreignKeyCursor.getColumnIndex("id");
                    int seqIndex = foreignKeyCursor.getColumnIndex("seq");
                    int tableIndex = foreignKeyCursor.getColumnIndex("table");
                    int onDeleteIndex = foreignKeyCursor.getColumnIndex("on_delete");
                    int onUpdateIndex = foreignKeyCursor.getColumnIndex("on_update");
                    // All rows are read first and sorted by key id then seq, so each key's column
                    // pairs come out in declaration order.
                    List<ForeignKeyRef> refs = readForeignKeyRefs(foreignKeyCursor);
                    int count = foreignKeyCursor.getCount();
                    for (; i < count; i++) {
                        foreignKeyCursor.moveToPosition(i);
                        // A key over several columns has one row per column; only its seq 0 row
                        // adds a ForeignKey, collecting columns from every row with that id, e.g.
                        // rows (id 0, seq 0) and (id 0, seq 1) give one key with two columns.
                        if (foreignKeyCursor.getInt(seqIndex) == 0) {
                            int id = foreignKeyCursor.getInt(idIndex);
                            ArrayList<String> fromColumns = new ArrayList<>();
                            ArrayList<String> toColumns = new ArrayList<>();
                            for (ForeignKeyRef ref : refs) {
                                if (ref.id == id) {
                                    fromColumns.add(ref.from);
                                    toColumns.add(ref.to);
                                }
                            }
                            existingForeignKeys.add(new TableInfo.ForeignKey(foreignKeyCursor.getString(tableIndex),
                                    foreignKeyCursor.getString(onDeleteIndex), foreignKeyCursor.getString(onUpdateIndex),
                                    fromColumns, toColumns));
                        }
                    }
                } finally {
                    foreignKeyCursor.close();
                }
                Cursor indexCursor = db.query("PRAGMA index_list(`rule`)");
                HashSet<TableInfo.Index> existingIndices;
                // Indices stay null when the index list can't be read completely
                l1: {
                    l2: {
                        l3: {
                            try {
                                int nameIndex = indexCursor.getColumnIndex("name");
                                int originIndex = indexCursor.getColumnIndex("origin");
                                int uniqueIndex = indexCursor.getColumnIndex("unique");
                                if (nameIndex != -1 && originIndex != -1 && uniqueIndex != -1) {
                                    existingIndices = new HashSet<>();
                                    while (true) {
                                        if (!indexCursor.moveToNext()) {
                                            // Normal end of rows: leaving l3 reaches break l1,
                                            // which skips the null assignment and keeps the
                                            // collected set.
                                            break l3;
                                        }
                                        // Only origin "c" indexes, made by CREATE INDEX, are
                                        // compared; ones SQLite makes for primary keys or unique
                                        // constraints are skipped.
                                        if (!"c".equals(indexCursor.getString(originIndex))) {
                                            continue;
                                        }
                                        TableInfo.Index index = readIndex(db, indexCursor.getString(nameIndex),
                                                indexCursor.getInt(uniqueIndex) == 1);
                                        if (index == null) {
                                            // An unreadable index leaves the loop and reaches
                                            // break l2, so the whole set becomes null.
                                            break;
                                        }
                                        existingIndices.add(index);
                                    }
                                }
                                break l2;
                            } finally {
                                indexCursor.close();
                            }
                        }
                        break l1;
                    }
                    // Reached from break l2: index_list lacked a needed column or an index
                    // couldn't be read.
                    existingIndices = null;
                }
                TableInfo existing = new TableInfo("rule", existingColumns, existingForeignKeys, existingIndices);
                // On mismatch the message names the table and its entity and prints the expected
                // and found descriptions.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false,
                            "rule(com.zenvolix.data.bean.db.RuleBean).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "17828b0f9f411356b32e6b28866dbc36", "71fe8f8e03647baac0d68e03b97885be");
        Context context = config.context;
        String name = config.name;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The cast requires the configured factory to be FrameworkSQLiteOpenHelperFactory; any
        // other factory throws ClassCastException here.
        FrameworkSQLiteOpenHelperFactory factory = (FrameworkSQLiteOpenHelperFactory) config.sqliteOpenHelperFactory;
        // The schema helper is the callback, so create, open and validation of the named database
        // all run through the delegate above.
        return factory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(schemaHelper).build());
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, since the delete, checkpoint and VACUUM block.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `rule`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full checkpoint writes the WAL back into the main
            // file; VACUUM runs only outside a transaction because SQLite rejects it inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /** A row of PRAGMA foreign_key_list, as TableInfo reads it (its reader is private). */
    static final class ForeignKeyRef implements Comparable<ForeignKeyRef> {
        final int id;
        final int seq;
        final String from;
        final String to;

        ForeignKeyRef(int id, int seq, String from, String to) {
            this.id = id;
            this.seq = seq;
            this.from = from;
            this.to = to;
        }

        @Override
        public int compareTo(ForeignKeyRef other) {
            // Orders by key id, then column seq: (0,1) sorts after (0,0) and before (1,0).
            return id != other.id ? id - other.id : seq - other.seq;
        }
    }

    /**
     * Positions by index from 0 with moveToPosition, so the cursor's current position doesn't
     * matter and the caller can walk the same cursor again afterwards.
     */
    static List<ForeignKeyRef> readForeignKeyRefs(Cursor cursor) {
        int idIndex = cursor.getColumnIndex("id");
        int seqIndex = cursor.getColumnIndex("seq");
        int fromIndex = cursor.getColumnIndex("from");
        int toIndex = cursor.getColumnIndex("to");
        ArrayList<ForeignKeyRef> refs = new ArrayList<>();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            refs.add(new ForeignKeyRef(cursor.getInt(idIndex), cursor.getInt(seqIndex), cursor.getString(fromIndex),
                    cursor.getString(toIndex)));
        }
        Collections.sort(refs);
        return refs;
    }

    /** The columns of an index, as TableInfo reads them (its reader is private); null when unreadable. */
    static TableInfo.Index readIndex(SupportSQLiteDatabase db, String name, boolean unique) {
        Cursor cursor = db.query("PRAGMA index_xinfo(`" + name + "`)");
        try {
            int seqIndex = cursor.getColumnIndex("seqno");
            int cidIndex = cursor.getColumnIndex("cid");
            int nameIndex = cursor.getColumnIndex("name");
            int descIndex = cursor.getColumnIndex("desc");
            // Without any of these four index_xinfo columns the index can't be described.
            if (seqIndex == -1 || cidIndex == -1 || nameIndex == -1 || descIndex == -1) {
                return null;
            }
            TreeMap<Integer, String> columns = new TreeMap<>();
            TreeMap<Integer, String> orders = new TreeMap<>();
            while (cursor.moveToNext()) {
                // A negative cid marks the rowid (-1) or an expression (-2), not a table column,
                // so the row is skipped.
                if (cursor.getInt(cidIndex) < 0) {
                    continue;
                }
                int seq = cursor.getInt(seqIndex);
                // Both maps are keyed by seqno, so names and orders stay aligned in index order
                // whatever order rows arrive in; a desc value above 0 gives DESC.
                columns.put(seq, cursor.getString(nameIndex));
                orders.put(seq, cursor.getInt(descIndex) > 0 ? "DESC" : "ASC");
            }
            return new TableInfo.Index(name, unique, new ArrayList<>(columns.values()), new ArrayList<>(orders.values()));
        } finally {
            cursor.close();
        }
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto-migrations are defined.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap<>();
        // RuleDao is listed with no type converters.
        map.put(RuleDao.class, Collections.emptyList());
        return map;
    }

    @Override
    public RuleDao ruleDao() {
        // Unlocked fast path once the DAO exists; the second check inside the lock stops two
        // threads from each building one.
        if (ruleDaoInstance != null) {
            return ruleDaoInstance;
        }
        synchronized (this) {
            if (ruleDaoInstance == null) {
                ruleDaoInstance = new RuleDaoImpl(this);
            }
            return ruleDaoInstance;
        }
    }
}
