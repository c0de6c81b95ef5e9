package com.zenvolix.data;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executor;

import unnamed.AppContextHolder;
import unnamed.AutoClosingHelper;
import unnamed.ConstructorMarker;
import unnamed.DatabaseBase;
import unnamed.DatabaseConfig;
import unnamed.ExecutorHolder;
import unnamed.KotlinIntrinsics;
import unnamed.OpenHelperFactory;
import unnamed.PrepackagedHelper;
import unnamed.RuleDao;
import unnamed.SchemaMigration;
import unnamed.StringBuilders;

public abstract class BoxDatabase extends DatabaseBase {
    public static final BoxDatabase.Companion companion = new BoxDatabase.Companion(null);
    @SuppressLint("StaticFieldLeak")
    public static final BoxDatabase instance;

    static {
        Context context = AppContextHolder.context;
        if (context == null) {
            KotlinIntrinsics.throwUninitialized("context");
            throw null;
        }
        DatabaseBase.MigrationContainer migrationContainer = new DatabaseBase.MigrationContainer();
        Executor ioExecutor = ExecutorHolder.ioExecutor;
        OpenHelperFactory factory = new OpenHelperFactory();
        ActivityManager activityManager;
        DatabaseConfig builtConfig;
        // Journal mode: 2 on low-RAM devices, 3 (write-ahead logging) otherwise
        DatabaseConfig config = builtConfig = new DatabaseConfig(context, "boxConfig", factory, migrationContainer, null, false,
                (activityManager = (ActivityManager) context.getSystemService("activity")) == null
                || activityManager.isLowRamDevice() ? 2 : 3, ioExecutor, ioExecutor, null, true, false, null, null, null, null, null,
                null);
        String name = BoxDatabase.class.getPackage().getName();
        String canonicalName = BoxDatabase.class.getCanonicalName();
        String implName = (!name.isEmpty() ? canonicalName.substring(name.length() + 1) : canonicalName).replace('.', '_')
                + "_Impl";
        Object o;
        try {
            o = Class.forName(name.isEmpty() ? implName : name + "." + implName, true, BoxDatabase.class.getClassLoader())
                    .newInstance();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(StringBuilders.create("cannot find implementation for ")
                    .append(BoxDatabase.class.getCanonicalName()).append(". ").append(implName).append(" does not exist")
                    .toString());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(StringBuilders.create("Cannot access the constructor")
                    .append(BoxDatabase.class.getCanonicalName()).toString());
        } catch (InstantiationException e) {
            throw new RuntimeException(StringBuilders.create("Failed to create an instance of ")
                    .append(BoxDatabase.class.getCanonicalName()).toString());
        }
        DatabaseBase database = (DatabaseBase) o;
        database.openHelper = database.createOpenHelper(config);
        Set requiredSpecs = database.getRequiredAutoMigrationSpecs();
        BitSet usedSpecs = new BitSet();
        Iterator iterator = requiredSpecs.iterator();
        while (true) {
            boolean hasNext = iterator.hasNext();
            int foundIndex = -1;
            if (!hasNext) {
                break;
            }
            Class specClass = (Class) iterator.next();
            for (int i = config.autoMigrationSpecs.size() - 1; i >= 0; i--) {
                if (specClass.isAssignableFrom(config.autoMigrationSpecs.get(i).getClass())) {
                    usedSpecs.set(i);
                    foundIndex = i;
                    break;
                }
            }
            if (foundIndex < 0) {
                throw new IllegalArgumentException(StringBuilders.create("A required auto migration spec (")
                        .append(specClass.getCanonicalName()).append(") is missing in the database configuration.").toString());
            }
            database.autoMigrationSpecs.put(specClass, config.autoMigrationSpecs.get(foundIndex));
        }
        for (int i = config.autoMigrationSpecs.size() - 1; i >= 0; i--) {
            if (!usedSpecs.get(i)) {
                throw new IllegalArgumentException("Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder.");
            }
        }
        for (SchemaMigration migration : database.getAutoMigrations(database.autoMigrationSpecs)) {
            Map existingMigrations = Collections.unmodifiableMap(config.migrationContainer.migrations);
            Objects.requireNonNull(migration);
            if (!existingMigrations.containsKey(0)) {
                DatabaseBase.MigrationContainer container = config.migrationContainer;
                SchemaMigration[] added = {migration};
                Objects.requireNonNull(container);
                for (int i = 0; i < 1; i++) {
                    SchemaMigration next = added[i];
                    Objects.requireNonNull(next);
                    HashMap<Integer, TreeMap<Integer, SchemaMigration>> byStart = container.migrations;
                    Integer version = 0;
                    TreeMap<Integer, SchemaMigration> byEnd = byStart.get(version);
                    if (byEnd == null) {
                        byEnd = new TreeMap<>();
                        container.migrations.put(version, byEnd);
                    }
                    SchemaMigration previous = byEnd.get(version);
                    if (previous != null) {
                        Log.w("ROOM", "Overriding migration " + previous + " with " + next);
                    }
                    byEnd.put(version, next);
                }
            }
        }
        PrepackagedHelper prepackagedHelper = database.unwrapOpenHelper(PrepackagedHelper.class, database.openHelper);
        if (prepackagedHelper != null) {
            prepackagedHelper.config = config;
        }
        if ((AutoClosingHelper) database.unwrapOpenHelper(AutoClosingHelper.class, database.openHelper) != null) {
            Objects.requireNonNull(database.invalidationTracker);
            throw null;
        }
        boolean writeAheadLogging = config.journalMode == 3;
        database.openHelper.setWriteAheadLoggingEnabled(writeAheadLogging);
        database.callbacks = null;
        database.queryExecutor = config.queryExecutor;
        new ArrayDeque<>();
        database.allowMainThreadQueries = false;
        Map requiredConverters = database.getRequiredTypeConverters();
        BitSet usedConverters = new BitSet();
        for (Map.Entry entry : (Set<Map.Entry>) requiredConverters.entrySet()) {
            Class key = (Class) entry.getKey();
            for (Class converterClass : (List<Class>) entry.getValue()) {
                int i = config.typeConverters.size() - 1;
                while (true) {
                    if (i < 0) {
                        i = -1;
                        break;
                    }
                    if (converterClass.isAssignableFrom(config.typeConverters.get(i).getClass())) {
                        usedConverters.set(i);
                        break;
                    }
                    i--;
                }
                if (i < 0) {
                    throw new IllegalArgumentException("A required type converter (" + converterClass + ") for "
                            + key.getCanonicalName() + " is missing in the database configuration.");
                }
                database.typeConverters.put(converterClass, config.typeConverters.get(i));
            }
        }
        for (int i = config.typeConverters.size() - 1; i >= 0; i--) {
            if (!usedConverters.get(i)) {
                Object converter = config.typeConverters.get(i);
                throw new IllegalArgumentException("Unexpected type converter " + converter
                        + ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder.");
            }
        }
        KotlinIntrinsics.checkExpressionNotNull(database, "databaseBuilder(ContextH\u2026ava, \"boxConfig\").build()");
        instance = (BoxDatabase) database;
    }

    public abstract RuleDao ruleDao();

    public static final class Companion {
        public Companion(ConstructorMarker marker) {}
    }
}
