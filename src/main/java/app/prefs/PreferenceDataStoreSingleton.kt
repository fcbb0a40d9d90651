/*
 * Serves as a read-only delegate on Context that builds a Preferences DataStore on first access
 * and returns that same instance from then on. getValue reads the volatile cache without a lock
 * and enters the synchronized block only while the cache is null. Inside the block it checks
 * again, so two threads racing on first access still create only one instance.
 */
package app.prefs

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.Volatile
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class PreferenceDataStoreSingleton(
    private val name: String,
    private val corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
    private val produceMigrations: Function1<Context, List<DataMigration<Preferences>>>,
    private val scope: CoroutineScope
) : ReadOnlyProperty<Context, DataStore<Preferences>> {
    @Volatile
    private var cachedInstance: DataStore<Preferences>? = null

    private val lock = Any()

    // Double-checked locking so the DataStore is created only once.
    override fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> {
        val instance = cachedInstance
        return instance ?: synchronized(lock) {
            cachedInstance ?: run {
                // The application context is used so the DataStore does not keep a reference to an
                // Activity or another short-lived context passed in as thisRef.
                val applicationContext = thisRef.applicationContext

                // Migrations are produced only once, here. The factory calls the lambda to resolve
                // name to a file in the app's DataStore directory.
                val newInstance: DataStore<Preferences> = PreferenceDataStoreFactory.create(
                    corruptionHandler,
                    produceMigrations.invoke(applicationContext),
                    scope
                ) {
                    applicationContext.preferencesDataStoreFile(
                        name
                    )
                }

                cachedInstance = newInstance
                newInstance
            }
        }
    }
}
