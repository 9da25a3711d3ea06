/*
 * Builds a Pid with Pv, then Bios, then Demo, and checks that getPidXml writes its elements in its
 * own fixed order rather than the order they were set. The checks cover the attributes set, the
 * omission of unset ones, and the Base64 bio data. A numBio larger than the bio array makes the
 * build give an empty string. The second test feeds an AuthRes element to AuthXMLParser and reads
 * each attribute back through its getter, including RET written in capitals.
 */
package com.jalravik.uidai.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalravik.uidai.authfactors.Bio;
import com.jalravik.uidai.authfactors.Bios;
import com.jalravik.uidai.authfactors.Demo;
import com.jalravik.uidai.authfactors.Pa;
import com.jalravik.uidai.authfactors.Pfa;
import com.jalravik.uidai.authfactors.Pi;
import com.jalravik.uidai.authfactors.Pv;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PidAndAuthResTest {

    /**
     * Each Bio is of type FMR with a finger position and raw bytes; the bytes are written as
     * Base64 text.
     */
    private static Bio bio(String posh, byte[] data) {
        Bio b = new Bio();
        b.setType("FMR");
        b.setPosh(posh);
        b.setBioData(data);
        return b;
    }

    @Test
    public void pidWritesDemoBiosAndPvInItsOwnOrder() throws Exception {
        Pid pid = new Pid();
        pid.setVer("1.0");
        Pv pv = new Pv();
        pv.setOtp("123456");
        pid.setPv(pv);
        Bios bios = new Bios();
        bios.setBio(new Bio[] {bio("LEFT_INDEX", new byte[] {1, 2, 3}), bio("RIGHT_THUMB", new byte[] {(byte) 0xff})});
        bios.setNumBio(2);
        pid.setBios(bios);
        Demo demo = new Demo();
        demo.setLang("06");
        Pi pi = new Pi();
        pi.setName("Asha Rao");
        pi.setGender("F");
        demo.setPi(pi);
        Pa pa = new Pa();
        pa.setPc("560001");
        demo.setPa(pa);
        Pfa pfa = new Pfa();
        pfa.setAv("12 MG Road Bangalore");
        demo.setPfa(pfa);
        pid.setDemo(demo);

        String xml = pid.getPidXml();
        assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><Pid "));
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        // getElementsByTagName("*") lists all descendants in document order, so the nesting is
        // flattened. Pi, Pa and Pfa follow Demo, and both Bio entries follow Bios.
        NodeList all = root.getElementsByTagName("*");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < all.getLength(); i++) names.add(all.item(i).getNodeName());
        // Pv was set first but is written last.
        assertEquals(List.of("Demo", "Pi", "Pa", "Pfa", "Bios", "Bio", "Bio", "Pv"), names);

        // The timestamp is to the second with no zone, and equals the static Pid.ts of the last
        // build.
        assertTrue(root.getAttribute("ts").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d"));
        assertEquals(Pid.ts, root.getAttribute("ts"));
        assertEquals("1.0", root.getAttribute("ver"));
        // Indices into the flat list: 0 is Demo, 1 is Pi, 5 and 6 are the two Bio entries, and 7
        // is Pv.
        Element demoEl = (Element) all.item(0), piEl = (Element) all.item(1), bio1 = (Element) all.item(5),
                bio2 = (Element) all.item(6), pvEl = (Element) all.item(7);
        assertEquals("06", demoEl.getAttribute("lang"));
        assertEquals("Asha Rao", piEl.getAttribute("name"));
        // Fields never set produce no attribute at all, not an empty one.
        assertFalse(piEl.hasAttribute("dob"));
        assertEquals("560001", ((Element) all.item(2)).getAttribute("pc"));
        assertEquals("12 MG Road Bangalore", ((Element) all.item(3)).getAttribute("av"));
        assertEquals("LEFT_INDEX", bio1.getAttribute("posh"));
        assertEquals("FMR", bio1.getAttribute("type"));
        // The bytes {1, 2, 3} become AQID, and the single byte 0xff becomes /w==.
        assertEquals("AQID", bio1.getTextContent());
        assertEquals("/w==", bio2.getTextContent());
        assertEquals("123456", pvEl.getAttribute("otp"));
        assertFalse(pvEl.hasAttribute("pin"));

        // numBio beyond the bio array: the build fails and gives an empty string
        bios.setNumBio(3);
        // numBio 3 with only two Bio entries.
        assertEquals("", pid.getPidXml());
    }

    @Test
    public void authResAttributesLandInTheirFieldsWhateverTheirCase() {
        AuthXMLParser parser = new AuthXMLParser();
        // RET is in capitals, and other has no getter checked.
        parser.parseAuthRes("<AuthRes RET=\"n\" code=\"8f2a\" txn=\"T-77\" err=\"K-100\" ts=\"2024-05-01T10:11:12.000+05:30\""
                + " info=\"01{abc}\" other=\"x\"/>");
        assertEquals("n", parser.getret());
        assertEquals("8f2a", parser.getcode());
        assertEquals("T-77", parser.getTxn());
        assertEquals("K-100", parser.geterr());
        assertEquals("2024-05-01T10:11:12.000+05:30", parser.getts());
        assertEquals("01{abc}", parser.getinfo());
    }
}
