/*
 * Checks MorphoLite.create's failure paths. Refused activation throws MorphoLiteException, after
 * the log listener has heard the same message once at ERROR. Null activation data returns null,
 * with one log message. A null log listener throws NullPointerException naming the listener.
 */
package com.jalravik.rt.MorphoLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MorphoLiteTest {

    @Test
    public void activationIsRefusedAndTheLogListenerHearsWhy() throws Exception {
        List<String> heard = new ArrayList<>();
        try {
            MorphoLite.create(new byte[] {1, 2, 3}, 1, true, (message, level) -> heard.add(level + ": " + message),
                    LogLevel.DEBUG);
            fail("created without activation");
        } catch (MorphoLiteException e) {
            // The listener stores "level: message", so this one-entry list proves a single ERROR
            // call carrying the exception's text.
            assertEquals(List.of("ERROR: " + e.getMessage()), heard);
            assertTrue(e.getMessage().contains("activation refused"));
        }
        // with no activation data the native create gives no engine: null, and the listener hears why
        heard.clear();
        // heard was cleared first, so the count covers this call alone.
        assertNull(MorphoLite.create(null, 1, true, (message, level) -> heard.add(message), LogLevel.DEBUG));
        assertEquals(1, heard.size());
    }

    @Test
    public void noLogListenerThrowsBeforeAnyNativeCall() throws Exception {
        try {
            MorphoLite.create(null, 1, true, null, LogLevel.DEBUG);
            fail("created without a log listener");
        } catch (NullPointerException e) {
            // The activation data is also null here, yet the listener error is the one reported.
            assertTrue(e.getMessage().contains("log listener must not be null"));
        }
    }
}
