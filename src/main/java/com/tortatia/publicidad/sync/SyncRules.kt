package com.tortatia.publicidad.sync

import java.text.Normalizer

object SyncRules {
    // Key is the date plus the name trimmed, lowercased, stripped of accents and with whitespace collapsed.
    fun drawKey(fecha: String, nombre: String): String {
        // NFD splits accented letters into base plus combining marks, so the \p{M} pass removes
        // accents: "  José  Pérez" becomes "jose perez".
        val normalized = Normalizer.normalize(nombre.trim().lowercase(), Normalizer.Form.NFD)
            .replace(Regex("\\p{M}+"), "")
            .replace(Regex("\\s+"), " ")
        return "$fecha|$normalized"
    }

    // Higher version wins; ties go to the later timestamp, then to the greater id.
    fun incomingWins(
        incomingVersion: Long,
        incomingAt: Long,
        incomingId: String,
        currentVersion: Long,
        currentAt: Long,
        currentId: String,
    ): Boolean = when {
        incomingVersion != currentVersion -> incomingVersion > currentVersion
        // Comparing by id last keeps the order total, so two devices always pick the same winner.
        incomingAt != currentAt -> incomingAt > currentAt
        else -> incomingId > currentId
    }
}
