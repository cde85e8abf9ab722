/*
 * Checks with DDD 11 which numbers NumberUpdater picks for adding or removing the 9, and that the
 * rewrite keeps each number's other characters in place.
 */
package com.example.thoma.a9contatos_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumberUpdaterTest {

    @Test
    public void picksTheUsersMobileNumbersAndRewritesThemKeepingTheirFormat() {
        // The DDD is kept in a static field, so it stays set for any later caller in the same JVM.
        NumberUpdater.setDDD("11");

        assertTrue(NumberUpdater.shouldUpdate("8765-4321"));
        assertTrue(NumberUpdater.shouldUpdate("(11) 6765-4321"));
        assertTrue(NumberUpdater.shouldUpdate("011 7765-4321"));
        // The digits are 0211197654321. The eighth from the end is 9, and the prefix 02111 matches
        // 0, the two-digit code 21 and DDD 11.
        assertTrue(NumberUpdater.shouldUpdate("0 21 11 9765-4321"));
        assertTrue(NumberUpdater.shouldUpdate("+55 11 8765-4321"));
        assertFalse("another DDD", NumberUpdater.shouldUpdate("(21) 8765-4321"));
        assertFalse("landline", NumberUpdater.shouldUpdate("(11) 3456-7890"));
        assertFalse("has its 9", NumberUpdater.shouldUpdate("(11) 98765-4321"));
        // Seven digits give start -1, so the method returns false before charAt runs.
        assertFalse("too short", NumberUpdater.shouldUpdate("765-4321"));

        assertTrue(NumberUpdater.shouldReturn("98765-4321"));
        assertTrue(NumberUpdater.shouldReturn("+55 (11) 96765-4321"));
        assertFalse("lacks its 9", NumberUpdater.shouldReturn("(11) 8765-4321"));
        // The digit after the 9 is 3, which is not one of 6789.
        assertFalse("9 before a landline", NumberUpdater.shouldReturn("(11) 93456-7890"));
        assertFalse("another DDD", NumberUpdater.shouldReturn("(21) 98765-4321"));

        assertEquals("(11) 98765-4321", NumberUpdater.getUpdatedNumber("(11) 8765-4321"));
        // With no separators, the eighth digit from the end is at index 0, so the 9 is prepended.
        assertEquals("987654321", NumberUpdater.getUpdatedNumber("87654321"));
        assertEquals("+55 11 98765-4321", NumberUpdater.getUpdatedNumber("+55 11 8765-4321"));
        assertEquals("(11) 8765-4321", NumberUpdater.getReturnedNumber("(11) 98765-4321"));

        assertFalse(NumberUpdater.dddIsNotOnList("11"));
        assertTrue(NumberUpdater.dddIsNotOnList("10"));
    }
}
