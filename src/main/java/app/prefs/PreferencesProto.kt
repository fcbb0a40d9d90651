/*
 * Parses a stored preferences protobuf into a PreferenceMap and turns a malformed stream into a
 * CorruptionException.
 */
package app.prefs

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.PreferencesProto.PreferenceMap
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import java.io.InputStream

abstract class PreferencesProto {
    companion object {
        @Throws(CorruptionException::class)
        fun parseFrom(input: InputStream): PreferenceMap {
            try {
                return PreferenceMap.parseFrom(input)
            } catch (exception: InvalidProtocolBufferException) {
                throw CorruptionException("Unable to parse preferences proto.", exception)
            }
        }
    }

}
