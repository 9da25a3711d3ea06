package com.cynevio.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.cynevio.printer.PrinterStandIn;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PrinterTest {

    private static final byte[] MODE_SWITCH = { (byte) 0x8A, (byte) 0xC9, (byte) 0x92, 0x04, 0x5F };
    private static final byte[] TEST_PRINT = { (byte) 0x8A, (byte) 0xC1, 0x04 };

    /** Activates the library in onCreate, with no licence resource. */
    public static class PrintingActivity extends Activity {
        Setup setup;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            activatePrinterLibrary();
        }

        // blActivateLibrary wants onCreate at stack frame 3: on Android its caller, on the JVM the caller's caller
        private void activatePrinterLibrary() {
            try {
                setup = new Setup();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            setup.blActivateLibrary(this, 0);
        }
    }

    private final PrinterStandIn standIn = new PrinterStandIn();

    private Printer printer(Setup setup) throws Exception {
        return new Printer(setup, standIn.getOutputStream(), standIn.getInputStream());
    }

    private Printer demoPrinter() throws Exception {
        return printer(Robolectric.buildActivity(PrintingActivity.class).create().get().setup);
    }

    @Test
    public void withoutLicenceTheDemoAlertShowsAndTheTestPrintIsSent() throws Exception {
        Printer printer = demoPrinter();

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("demo version"));
        assertEquals(Printer.PR_SUCCESS, printer.iTestPrint());
        List<byte[]> sent = standIn.getSent();
        assertEquals(2, sent.size());
        assertArrayEquals(MODE_SWITCH, sent.get(0));
        assertArrayEquals(TEST_PRINT, sent.get(1));
    }

    @Test
    public void demoRefusesTextAndPrintingAndSendsNothing() throws Exception {
        Printer printer = demoPrinter();

        assertEquals(Printer.PR_DEMO_VERSION, printer.iPrinterAddData(Printer.PR_FONTLARGENORMAL, "Receipt"));
        assertEquals(Printer.PR_DEMO_VERSION, printer.iStartPrinting(1));
        assertTrue(standIn.getSent().isEmpty());
    }

    @Test
    public void aPrinterThatStopsAnsweringGivesNoResponse() throws Exception {
        Printer printer = demoPrinter();
        assertEquals(Printer.PR_SUCCESS, printer.iTestPrint());

        standIn.stopAnswering();
        assertEquals(Printer.PR_NO_RESPONSE, printer.iTestPrint());
        assertArrayEquals(TEST_PRINT, standIn.getSent().get(2));
    }

    @Test
    public void activationOutsideOnCreateIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Setup setup = new Setup();

        assertFalse(setup.blActivateLibrary(activity, 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Printer printer = printer(setup);
        assertEquals(Printer.PR_INACTIVE_PERIPHERAL, printer.iTestPrint());
        assertEquals(Printer.PR_DEMO_VERSION, printer.iPrinterAddData(Printer.PR_FONTLARGENORMAL, "Receipt"));
        assertTrue(standIn.getSent().isEmpty());
    }
}
