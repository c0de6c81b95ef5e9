/*
 * Declares the Room database, which exposes the rule DAO, and builds its single instance named
 * "boxConfig" in the static initializer from the context in AppContextHolder.
 */
package com.zenvolix.data;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.AppContextHolder;
import kotlin.jvm.internal.Intrinsics;
import unnamed.RuleDao;

public abstract class BoxDatabase extends RoomDatabase {
    public static final BoxDatabase.Companion companion = new BoxDatabase.Companion(null);
    @SuppressLint("StaticFieldLeak")
    public static final BoxDatabase instance;

    static {
        Context context = AppContextHolder.context;
        // If the context isn't set when this class loads, class initialization fails with an
        // uninitialized-property exception, so the holder must be filled before anything touches
        // BoxDatabase.
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        BoxDatabase database = Room.databaseBuilder(context, BoxDatabase.class, "boxConfig").build();
        Intrinsics.checkNotNullExpressionValue(database, "databaseBuilder(ContextH\u2026ava, \"boxConfig\").build()");
        instance = database;
    }

    public abstract RuleDao ruleDao();

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}
    }
}
