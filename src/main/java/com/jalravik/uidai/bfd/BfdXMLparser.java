/*
 * Parses a BfdRes response string with SAX and keeps the result in rootClass and ranksClass.
 * parsebfdresponse clears both fields, then runs the inner handler. The handler creates a
 * BfdResRootClass for a BfdRes element, creates a RanksClass for a Ranks element and links it to
 * that root, and appends one RankClass per Rank to the current list. The getters read these
 * fields, so they give meaningful results only after a parse that met a BfdRes element.
 */
package com.jalravik.uidai.bfd;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BfdXMLparser {

    public BfdResRootClass rootClass;
    private RanksClass ranksClass;

    public void parsebfdresponse(String xmlString)
    {
        // nothing of an earlier response is kept
        rootClass = null;
        ranksClass = null;
        parseXML(xmlString);

    }

    public RanksClass getRanks()
    {
        return ranksClass;
    }
    public String getts()
    {
        // Reads from rootClass, which is null until a BfdRes element has been parsed.
        return rootClass.getTs();
    }

    public String getMsg()
    {
        return rootClass.getMsg();
    }

    public String getTxn()
    {
        return rootClass.getTxn();
    }

    public String getErr()
    {
        return rootClass.getErr();
    }

    public String getCode()
    {
        return rootClass.getCode();
    }


    private void parseXML(String xmlString)
    {

        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true); // localName is empty otherwise
            // Do not resolve external entities where the parser supports it
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            SAXParser parser = factory.newSAXParser();
            DefaultHandler xmlHandler = new MyHandler();
            InputSource is = new InputSource(new StringReader(xmlString));

            parser.parse(is, xmlHandler);
            
		} catch (Exception e) {
			// Parse errors are printed and swallowed, so the fields keep whatever was built before
			// the error.
			e.printStackTrace();
		}

	}

     class MyHandler extends DefaultHandler {

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);

            // Elements are matched by local name without regard to case, so a namespace prefix or
            // different capitalisation still matches.
            if (localName.equalsIgnoreCase("BfdRes")) {

                rootClass = new BfdResRootClass();
                rootClass.setMsg(attributes.getValue("msg"));
                rootClass.setActn(attributes.getValue("actn"));
                rootClass.setTxn(attributes.getValue("txn"));
                rootClass.setErr(attributes.getValue("err"));
                rootClass.setCode(attributes.getValue("code"));
                rootClass.setTs(attributes.getValue("ts"));
			}
            if (localName.equalsIgnoreCase("Ranks")) {

                ranksClass = new RanksClass();
                // The list is attached to the root made by the last BfdRes, so BfdRes has to
                // appear before Ranks.
                rootClass.setRanksClass(ranksClass);
            }
            
        if (localName.equalsIgnoreCase("Rank")) {

                RankClass rankClass = new RankClass();
                rankClass.setPos(attributes.getValue("pos"));
                rankClass.setVal(attributes.getValue("val"));
                // Rank values are stored as strings in document order; sortRanks in RanksClass can
                // reorder them later.
                ranksClass.rankClasses.add(rankClass);
		}
    }
}
}//end of BfdXmlParser.java
