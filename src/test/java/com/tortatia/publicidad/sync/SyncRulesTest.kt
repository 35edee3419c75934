package com.tortatia.publicidad.sync

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SyncRulesTest {

    /**
     * The arguments are the incoming version, time and id, followed by those of the current copy.
     */
    @Test
    fun incomingWinsByVersionThenTimeThenId() {
        // A higher version wins even when older.
        assertTrue(SyncRules.incomingWins(3, 100, "a", 2, 900, "z"))
        assertFalse(SyncRules.incomingWins(2, 900, "z", 3, 100, "a"))
        // Same version: the later change wins.
        assertTrue(SyncRules.incomingWins(2, 901, "a", 2, 900, "z"))
        assertFalse(SyncRules.incomingWins(2, 899, "z", 2, 900, "a"))
        // Full tie: the greater id, so both phones pick the same one; a redelivery does not win.
        assertTrue(SyncRules.incomingWins(2, 900, "b", 2, 900, "a"))
        assertFalse(SyncRules.incomingWins(2, 900, "a", 2, 900, "b"))
        assertFalse(SyncRules.incomingWins(2, 900, "a", 2, 900, "a"))
    }
}
