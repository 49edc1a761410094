/*
 * Provides Felis storage: a preferences file that runs registered migrations when the app version
 * code changes, the Room database felis.db, and a cache directory. The Multibinds declarations let
 * both migration sets be injected when nothing contributes to them; they are then empty.
 */
package com.ixtenix.felis.core.di2

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.ixtenix.felis.base.loader.di.annotation.FelisScope
import com.ixtenix.felis.core.database.FelisDatabase
import com.ixtenix.felis.core.parsing.factories.O7AnalyticsUpgrade
import com.ixtenix.felis.core.info.EnvironmentInfo
import com.ixtenix.felis.core.inject.qualifiers.LegacyMigrationsQualifier
import com.ixtenix.felis.core.inject.qualifiers.PreferencesQualifier
import com.ixtenix.felis.core.inject.qualifiers.StorageCacheQualifier
import com.ixtenix.felis.core.util2.PrefsMigration
import dagger.Module
import dagger.Provides
import dagger.multibindings.Multibinds
import java.io.File

@Module
abstract class DatabaseModule {

    @Multibinds
    abstract fun felisMigrations(): Set<@JvmSuppressWildcards Migration>

    /**
     * Qualified separately so these migrations can also be replayed on a freshly created database.
     */
    @Multibinds
    @LegacyMigrationsQualifier
    abstract fun legacyMigrations(): Set<@JvmSuppressWildcards Migration>

    @Module
    companion object {

        @Provides
        @PreferencesQualifier
        @FelisScope
        @JvmStatic
        fun provideSharedPreferences(
            context: Context,
            environmentInfo: EnvironmentInfo,
            migrations: Set<@JvmSuppressWildcards PrefsMigration>
        ): SharedPreferences {
            val prefs = context.getSharedPreferences(PrefsKeys.PREFS_NAME, Context.MODE_PRIVATE)
            val newVersion = environmentInfo.appVersionCode
            // -1 marks a first run with no stored value, so a new install upgrading to version 42
            // gives migrations oldVersion -1 and newVersion 42.
            val oldVersion = prefs.getLong(PrefsKeys.VERSION_CODE_KEY, -1)
            if (newVersion != oldVersion) {
                // Each migration gets the open prefs and both versions; the run order is the
                // injected set's iteration order.
                migrations.forEach { migration ->
                    migration.onUpgrade(context, prefs, oldVersion, newVersion)
                }
                // The version is stored only after every migration returns, so a throwing
                // migration leaves the old value and all of them run again next time.
                prefs.edit {
                    putLong(PrefsKeys.VERSION_CODE_KEY, newVersion)
                }
            }
            return prefs
        }

        @Provides
        @FelisScope
        @JvmStatic
        fun provideFelisDatabase(
            context: Context,
            o7AnalyticsUpgrade: O7AnalyticsUpgrade,
            felisDbMigrations: Set<@JvmSuppressWildcards Migration>,
            @LegacyMigrationsQualifier
            legacyDbMigrations: Set<@JvmSuppressWildcards Migration>
        ): FelisDatabase {
            return Room.databaseBuilder(context, FelisDatabase::class.java, "felis.db")
                .addCallback(
                    object : RoomDatabase.Callback() {
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            // On a fresh database, run the analytics upgrade first, then every legacy migration
                            o7AnalyticsUpgrade.onCreate(db)

                            legacyDbMigrations.forEach { migration ->
                                migration.migrate(db)
                            }
                        }
                    }
                ).apply {
                    // Legacy migrations are added first; if two share start and end versions, Room
                    // keeps the later one, so a Felis migration replaces the legacy one.
                    legacyDbMigrations.forEach { addMigrations(it) }
                    felisDbMigrations.forEach { addMigrations(it) }
                }.build()
        }

        // mkdir's result is ignored, so the File is returned even if the directory already exists
        // or could not be created.
        @StorageCacheQualifier
        @Provides
        @FelisScope
        @JvmStatic
        fun provideStorageCacheDir(environmentInfo: EnvironmentInfo): File =
            File(environmentInfo.internalStoragePath, "storageCache").apply { mkdir() }
    }
}
