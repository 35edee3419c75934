/*
 * Stores this device's identity and group membership in a private SharedPreferences file. Device
 * and seller ids are UUIDs created on first read and reused afterwards. Group id, role, stand
 * code, token and sync cursor describe the joined group, and leaveGroup clears them together.
 * Writes use apply, so they are visible at once but reach disk asynchronously.
 */
package com.tortatia.publicidad.sync

import android.content.Context
import android.content.SharedPreferences

import java.util.UUID

class DeviceIdentity(context: Context) {

    private val prefs: SharedPreferences = context.applicationContext
        .getSharedPreferences("shared_stand_identity", Context.MODE_PRIVATE)

    val deviceId: String
        get() = value("device_id")

    val sellerId: String
        get() = value("seller_id")

    /**
     * Blank names are stored as Vendedor after trimming; before any write, the getter returns
     * Vendedor 1.
     */
    var sellerName: String
        get() = prefs.getString("seller_name", "Vendedor 1") ?: "Vendedor 1"
        set(value) = prefs.edit()
            .putString("seller_name", value.trim().ifBlank { "Vendedor" })
            .apply()

    var groupId: String?
        get() = prefs.getString("group_id", null)
        set(value) = prefs.edit().putString("group_id", value).apply()

    var connectionRole: String?
        get() = prefs.getString("connection_role", null)
        set(value) = prefs.edit().putString("connection_role", value).apply()

    var standCode: String?
        get() = prefs.getString("stand_code", null)
        set(value) = prefs.edit().putString("stand_code", value).apply()

    var accessToken: String?
        get() = prefs.getString("access_token", null)
        set(value) = prefs.edit().putString("access_token", value).apply()

    var syncCursor: Long
        get() = prefs.getLong("sync_cursor", 0L)
        set(value) = prefs.edit().putLong("sync_cursor", value).apply()

    /**
     * Keeps an existing group id; only a missing one gets a fresh UUID.
     */
    fun createGroup(): String {
        val id = groupId ?: UUID.randomUUID().toString()
        groupId = id
        return id
    }

    /**
     * Device id, seller id and seller name survive, so rejoining keeps the same identity, and the
     * cursor falls back to 0.
     */
    fun leaveGroup() {
        prefs.edit()
            .remove("group_id")
            .remove("connection_role")
            .remove("stand_code")
            .remove("access_token")
            .remove("sync_cursor")
            .apply()
    }

    // Returns the stored id for the key, generating and persisting a new UUID on first use.
    private fun value(key: String): String {
        prefs.getString(key, null)?.let { return it }
        val generated = UUID.randomUUID().toString()
        prefs.edit().putString(key, generated).apply()
        return generated
    }

    companion object {
        const val ROLE_HOST = "host"
        const val ROLE_MEMBER = "member"
    }
}
