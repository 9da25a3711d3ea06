/*
 * Tests Printer under Robolectric, with its output and input streams taken from a PrinterStandIn
 * that records every packet written and can stop answering. Activating the library in an
 * activity's onCreate with no licence gives a demo mode: an alert is shown, a test print goes out,
 * and text and printing are refused with nothing sent. Activating outside onCreate leaves the
 * peripheral inactive. The bitmap steps are reached by reflection on private methods, and each
 * case compares the hex of the packets they write for BMP files built in memory. A stream that
 * fails a write makes sendPackets return PR_FAIL.
 */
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

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PrinterTest {

    /**
     * Expected as the first packet of a demo printer's first test print, sent ahead of TEST_PRINT.
     */
    private static final byte[] MODE_SWITCH = { (byte) 0x8A, (byte) 0xC9, (byte) 0x92, 0x04, 0x5F };
    /**
     * The packet each iTestPrint call is expected to send; after the first call it is the only
     * packet sent.
     */
    private static final byte[] TEST_PRINT = { (byte) 0x8A, (byte) 0xC1, 0x04 };

    /** Activates the library in onCreate, with no licence resource. */
    public static class PrintingActivity extends Activity {
        /**
         * Read by demoPrinter once create() has run onCreate, so it holds the Setup whose
         * activation already happened.
         */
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

    /**
     * JUnit makes a new test instance per test, so each test starts with an empty record of sent
     * packets and a device that still answers.
     */
    private final PrinterStandIn standIn = new PrinterStandIn();

    /**
     * The Printer writes packets to the PrinterStandIn and reads its answers back, so getSent
     * shows exactly what the Printer wrote.
     */
    private Printer printer(Setup setup) throws Exception {
        return new Printer(setup, standIn.getOutputStream(), standIn.getInputStream());
    }

    private Printer demoPrinter() throws Exception {
        // create() runs onCreate, so activation, and with it any demo alert, happens before the
        // Printer is built.
        return printer(Robolectric.buildActivity(PrintingActivity.class).create().get().setup);
    }

    @Test
    public void withoutLicenceTheDemoAlertShowsAndTheTestPrintIsSent() throws Exception {
        Printer printer = demoPrinter();

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("demo version"));
        assertEquals(Printer.PR_SUCCESS, printer.iTestPrint());
        List<byte[]> sent = standIn.getSent();
        // Exactly two packets: the mode switch goes first and the test print second.
        assertEquals(2, sent.size());
        assertArrayEquals(MODE_SWITCH, sent.get(0));
        assertArrayEquals(TEST_PRINT, sent.get(1));
    }

    @Test
    public void demoRefusesTextAndPrintingAndSendsNothing() throws Exception {
        Printer printer = demoPrinter();

        assertEquals(Printer.PR_DEMO_VERSION, printer.iPrinterAddData(Printer.PR_FONTLARGENORMAL, "Receipt"));
        assertEquals(Printer.PR_DEMO_VERSION, printer.iStartPrinting(1));
        // Both refusals happen before any write, so the record stays empty.
        assertTrue(standIn.getSent().isEmpty());
    }

    @Test
    public void aPrinterThatStopsAnsweringGivesNoResponse() throws Exception {
        Printer printer = demoPrinter();
        assertEquals(Printer.PR_SUCCESS, printer.iTestPrint());

        // The first call sent packets 0 and 1; the second call sends only the test print, so it
        // lands at index 2 and the mode switch is not repeated. With no answer, the result is
        // PR_NO_RESPONSE.
        standIn.stopAnswering();
        assertEquals(Printer.PR_NO_RESPONSE, printer.iTestPrint());
        assertArrayEquals(TEST_PRINT, standIn.getSent().get(2));
    }

    @Test
    public void activationOutsideOnCreateIsRefused() throws Exception {
        // The activity is fully created before blActivateLibrary is called from the test method,
        // so the call is not made from onCreate.
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Setup setup = new Setup();

        assertFalse(setup.blActivateLibrary(activity, 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Printer printer = printer(setup);
        // Without activation the test print reports an inactive peripheral, while adding text
        // still reports the demo code.
        assertEquals(Printer.PR_INACTIVE_PERIPHERAL, printer.iTestPrint());
        assertEquals(Printer.PR_DEMO_VERSION, printer.iPrinterAddData(Printer.PR_FONTLARGENORMAL, "Receipt"));
        assertTrue(standIn.getSent().isEmpty());
    }

    // iBmpPrint and iStartPrinting need a licence, so these reach the private steps behind them
    private static Object call(Printer printer, String name, Object... args) throws Exception {
        // Matches by name and parameter count only, so args must fit that method's parameter
        // types. Exceptions thrown by the method arrive wrapped in InvocationTargetException.
        for (Method m : Printer.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(printer, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** A BMP of the rows (top first, '#' black) with a header of infoSize bytes; bottom row first unless topDown. */
    private static String bmp(int bits, int infoSize, boolean topDown, String... rows) throws IOException {
        // stride is the bytes per row rounded up to a multiple of 4. For example, 34 pixels at 24
        // bits is 102 bytes, and (102 + 3) / 4 * 4 gives 104. Pixel data starts after the 14-byte
        // file header and the info header.
        int width = rows[0].length(), stride = (width * bits / 8 + 3) / 4 * 4, offset = 14 + infoSize;
        // BMP fields are little-endian. ByteBuffer.allocate zero-fills, so info header fields not
        // written here, and row padding, stay zero.
        ByteBuffer b = ByteBuffer.allocate(offset + stride * rows.length).order(ByteOrder.LITTLE_ENDIAN);
        // File header: the magic letters, the total file size, a zero reserved word, and the
        // offset of the pixel data.
        b.put((byte) 'B').put((byte) 'M').putInt(b.capacity()).putInt(0).putInt(offset);
        // The info header starts with its own size, then width, then height, which is negative for
        // a top-down file. Next come one plane and the bits per pixel.
        b.putInt(infoSize).putInt(width).putInt(topDown ? -rows.length : rows.length).putShort((short) 1)
                .putShort((short) bits);
        for (int r = 0; r < rows.length; r++) {
            // Jumps to the start of each stored row, so the padding bytes after a row are skipped
            // and left zero.
            b.position(offset + stride * r);
            // Stored row r is image row r for a top-down file. Otherwise rows are taken from the
            // last to the first, so the bottom row is stored first.
            for (char c : rows[topDown ? r : rows.length - 1 - r].toCharArray()) {
                // Each pixel gets bits/8 bytes, all 0 for '#' and all 0xff otherwise. At 32 bits
                // the fourth byte follows the same rule.
                for (int k = 0; k < bits / 8; k++) b.put((byte) (c == '#' ? 0 : 0xff));
            }
        }
        // The temp file is removed when the JVM exits; callers get its path.
        File f = File.createTempFile("bmp", ".bmp");
        f.deleteOnExit();
        Files.write(f.toPath(), b.array());
        return f.getPath();
    }

    /**
     * Uses its own device and a Setup that is never activated, so only the private steps run.
     * Joining each packet's hex with a space makes two results equal only if both the bytes and
     * the packet boundaries match.
     */
    private static String sentFor(String bmpPath) throws Exception {
        PrinterStandIn device = new PrinterStandIn();
        Printer printer = new Printer(new Setup(), device.getOutputStream(), device.getInputStream());
        assertEquals(true, call(printer, "readBmpHeader", bmpPath));
        assertEquals(Printer.PR_SUCCESS, call(printer, "printBmpFile", bmpPath, device.getOutputStream()));
        StringBuilder hex = new StringBuilder();
        for (byte[] packet : device.getSent()) hex.append(HexString.bufferToHex(packet)).append(' ');
        return hex.toString();
    }

    @Test
    public void bitmapsPrintTheSameWhateverTheirHeaderDepthOrWidth() throws Exception {
        // Three rows of 16 pixels, a width that is a multiple of 8.
        String[] rows = { "##......##......", "..####..........", "......######...." };
        String reference = sentFor(bmp(32, 40, false, rows));
        // a top-down bitmap stores a negative height: refused, not a crash
        assertEquals(false, call(new Printer(new Setup(), standIn.getOutputStream(), standIn.getInputStream()),
                "readBmpHeader", bmp(32, 40, true, rows)));
        // pixel data after a larger info header
        assertEquals(reference, sentFor(bmp(32, 124, false, rows)));
        // 24 bit rows padded to 4 bytes
        String[] wide = new String[rows.length];
        // Each row becomes 16 + 16 + 2 = 34 pixels: 136 bytes at 32 bits with no padding, and 102
        // bytes padded to 104 at 24 bits.
        for (int r = 0; r < rows.length; r++) wide[r] = rows[r] + rows[r] + rows[r].substring(0, 2);
        assertEquals(sentFor(bmp(32, 40, false, wide)), sentFor(bmp(24, 40, false, wide)));
        // a width that is not a multiple of 8 prints as the same image padded to 16 with blank pixels
        String[] narrow = new String[rows.length];
        // The first 12 pixels of each row. The reference rows end in four '.' pixels, so padding
        // to 16 with blank pixels gives back the reference image.
        for (int r = 0; r < rows.length; r++) narrow[r] = rows[r].substring(0, 12);
        assertEquals(reference, sentFor(bmp(32, 40, false, narrow)));
    }

    @Test
    public void aPacketThatCannotBeWrittenFailsTheText() throws Exception {
        // Forwards each array write to the PrinterStandIn, except the second, which throws.
        // Single-byte writes are dropped.
        OutputStream losesTheSecond = new OutputStream() {
            int writes;

            @Override
            public void write(int b) {
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                if (++writes == 2) throw new IOException("link lost");
                standIn.getOutputStream().write(b, off, len);
            }
        };
        Printer printer = new Printer(new Setup(), losesTheSecond, standIn.getInputStream());
        byte[][] packets = { TEST_PRINT, TEST_PRINT };
        // The cast makes the varargs call pass the packet array as one argument instead of
        // spreading it into two.
        assertEquals(Printer.PR_FAIL, call(printer, "sendPackets", (Object) packets));
    }
}
