/*
 * A 12-digit number passes the Verhoeff check, and the same number with its last digit changed
 * fails.
 */
package com.jalravik.uidai.authfactors;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VerhoeffTest {

    @Test
    public void wrongCheckDigitIsRefused() {
        assertTrue(Verhoeff.validateVerhoeff("234567890124"));
        assertFalse(Verhoeff.validateVerhoeff("234567890125"));
    }
}
