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

import unnamed.DatabaseConfig;
import unnamed.MigrationSpec;
import unnamed.OpenHelper;
import unnamed.OpenHelperFactory;
import unnamed.OpenHelperImpl;
import unnamed.RuleDao;
import unnamed.RuleDaoImpl;
import unnamed.SchemaMigration;
import unnamed.SchemaOpenHelper;
import unnamed.SqlDatabase;
import unnamed.TableInvalidationTracker;
import unnamed.TableSchema;

public final class BoxDatabase_Impl extends BoxDatabase {
    public static final int DEFAULT_FLAG;
    public volatile RuleDao ruleDaoInstance;

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public TableInvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTables = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new TableInvalidationTracker(this, shadowTables, viewTables, "rule");
    }

    @Override
    public OpenHelper createOpenHelper(DatabaseConfig config) {
        SchemaOpenHelper schemaHelper = new SchemaOpenHelper(config, new SchemaOpenHelper.Delegate(1) {
            @Override
            public void onCreate(SqlDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `rule` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pkg` TEXT NOT NULL, `userID` INTEGER NOT NULL, `type` INTEGER NOT NULL, `component` TEXT NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_rule_pkg` ON `rule` (`pkg`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_rule_userID` ON `rule` (`userID`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '17828b0f9f411356b32e6b28866dbc36')");
            }

            @Override
            public SchemaOpenHelper.ValidationResult onValidateSchema(SqlDatabase db) {
                HashMap<String, TableSchema.Column> columns = new HashMap<>(5);
                columns.put("id", new TableSchema.Column("id", "INTEGER", true, 1, null, 1));
                columns.put("pkg", new TableSchema.Column("pkg", "TEXT", true, 0, null, 1));
                columns.put("userID", new TableSchema.Column("userID", "INTEGER", true, 0, null, 1));
                columns.put("type", new TableSchema.Column("type", "INTEGER", true, 0, null, 1));
                columns.put("component", new TableSchema.Column("component", "TEXT", true, 0, null, 1));
                int i = 0;
                HashSet<TableSchema.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableSchema.Index> indices = new HashSet<>(2);
                indices.add(new TableSchema.Index("index_rule_pkg", false, Arrays.asList(new String[]{"pkg"}),
                        Arrays.asList(new String[]{"ASC"})));
                indices.add(new TableSchema.Index("index_rule_userID", false, Arrays.asList(new String[]{"userID"}),
                        Arrays.asList(new String[]{"ASC"})));
                TableSchema expected = new TableSchema("rule", columns, foreignKeys, indices);
                Cursor columnCursor = db.query("PRAGMA table_info(`rule`)");
                HashMap<String, TableSchema.Column> existingColumns = new HashMap<>();
                try {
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
                            existingColumns.put(columnName, new TableSchema.Column(columnName, columnType, notNull, pkPosition, defaultValue, 2));
                        }
                    }
                } finally {
                    columnCursor.close();
                }
                HashSet<TableSchema.ForeignKey> existingForeignKeys = new HashSet<>();
                Cursor foreignKeyCursor = db.query("PRAGMA foreign_key_list(`rule`)");
                try {
                    int idIndex = foreignKeyCursor.getColumnIndex("id");
                    int seqIndex = foreignKeyCursor.getColumnIndex("seq");
                    int tableIndex = foreignKeyCursor.getColumnIndex("table");
                    int onDeleteIndex = foreignKeyCursor.getColumnIndex("on_delete");
                    int onUpdateIndex = foreignKeyCursor.getColumnIndex("on_update");
                    List<TableSchema.ForeignKeyRef> refs = TableSchema.readForeignKeyRefs(foreignKeyCursor);
                    int count = foreignKeyCursor.getCount();
                    for (; i < count; i++) {
                        foreignKeyCursor.moveToPosition(i);
                        if (foreignKeyCursor.getInt(seqIndex) == 0) {
                            int id = foreignKeyCursor.getInt(idIndex);
                            ArrayList<String> fromColumns = new ArrayList<>();
                            ArrayList<String> toColumns = new ArrayList<>();
                            for (TableSchema.ForeignKeyRef ref : (ArrayList<TableSchema.ForeignKeyRef>) (ArrayList) refs) {
                                if (ref.id == id) {
                                    fromColumns.add(ref.from);
                                    toColumns.add(ref.to);
                                }
                            }
                            existingForeignKeys.add(new TableSchema.ForeignKey(foreignKeyCursor.getString(tableIndex),
                                    foreignKeyCursor.getString(onDeleteIndex), foreignKeyCursor.getString(onUpdateIndex),
                                    fromColumns, toColumns));
                        }
                    }
                } finally {
                    foreignKeyCursor.close();
                }
                Cursor indexCursor = db.query("PRAGMA index_list(`rule`)");
                HashSet<TableSchema.Index> existingIndices;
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
                                            break l3;
                                        }
                                        if (!"c".equals(indexCursor.getString(originIndex))) {
                                            continue;
                                        }
                                        TableSchema.Index index = TableSchema.readIndex(db, indexCursor.getString(nameIndex),
                                                indexCursor.getInt(uniqueIndex) == 1);
                                        if (index == null) {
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
                    existingIndices = null;
                }
                TableSchema existing = new TableSchema("rule", existingColumns, existingForeignKeys, existingIndices);
                if (!expected.equals(existing)) {
                    return new SchemaOpenHelper.ValidationResult(false,
                            "rule(com.zenvolix.data.bean.db.RuleBean).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new SchemaOpenHelper.ValidationResult(true, null);
            }
        }, "17828b0f9f411356b32e6b28866dbc36", "71fe8f8e03647baac0d68e03b97885be");
        Context context = config.context;
        String name = config.name;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        OpenHelperFactory factory = (OpenHelperFactory) config.sqliteOpenHelperFactory;
        return new OpenHelperImpl(context, name, schemaHelper, false);
    }

    @Override
    public List<SchemaMigration> getAutoMigrations(Map<Class<? extends MigrationSpec>, MigrationSpec> map) {
        return Arrays.asList(new SchemaMigration[0]);
    }

    @Override
    public Set<Class<? extends MigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap map = new HashMap<>();
        map.put(RuleDao.class, Collections.emptyList());
        return map;
    }

    @Override
    public RuleDao ruleDao() {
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
