/*
 * Parses an authentication response XML string and keeps six attributes of its first AuthRes
 * element (err, txn, ret, code, info and ts) for the getters. parseAuthRes builds a DOM with
 * DOCTYPE declarations disallowed, then walks that element's attributes, matching names
 * case-insensitively. A field keeps its value from an earlier parse when a later response lacks
 * that attribute.
 */
package com.jalravik.uidai.auth;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AuthXMLParser {

	private String err, ts, txn, ret, code, info; 

	private void seterr(String err){
		this.err = err;
	}

	private void settxn(String txn){
		this.txn = txn;
	}

	private void setret(String ret){
		this.ret = ret;
	}

	public String geterr(){
		return err;
	}

	public String getTxn(){
		return txn;
	}

	public String getret(){
		return ret;
	}

	public String getcode(){
		return code;
	}

	public String getts(){
		return ts;
	}

	public String getinfo(){
		return info;
	}

	public void parseAuthRes(String resXML) {

		Document attributeFromResponseXML = XMLfromString(resXML);
		// XMLfromString returns null when parsing fails, and item(0) is null when there is no
		// AuthRes element. Either case throws NullPointerException here or on the next line.
		Node temp = attributeFromResponseXML.getElementsByTagName("AuthRes").item(0);
		NamedNodeMap nodeMap = temp.getAttributes();

		for(int i=0;i<nodeMap.getLength();i++)
		{
			String nodename = nodeMap.item(i).getNodeName();
			// The checks are independent and case-insensitive, so an attribute written as ERR or
			// Txn also fills err or txn.
			if(nodename.equalsIgnoreCase("err"))
			{
				err = nodeMap.item(i).getNodeValue().toString();
			}
			if(nodename.equalsIgnoreCase("txn"))
			{
				txn = nodeMap.item(i).getNodeValue().toString();
			}
			if(nodename.equalsIgnoreCase("ret"))
			{
				ret = nodeMap.item(i).getNodeValue().toString();
			}
			if(nodename.equalsIgnoreCase("code"))
			{
				code = nodeMap.item(i).getNodeValue().toString();
			}
			if(nodename.equalsIgnoreCase("info"))
			{
				info = nodeMap.item(i).getNodeValue().toString();
			}
			if(nodename.equalsIgnoreCase("ts"))
			{
				ts = nodeMap.item(i).getNodeValue().toString();
			}
		}
	}

	private Document XMLfromString(String xml){

		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setExpandEntityReferences(false);
		try {
			// Rejecting any DOCTYPE blocks inline entity declarations and external DTD loading. If
			// the parser lacks this feature, the exception is swallowed and parsing goes on with
			// only entity expansion turned off.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// the parser does not support this feature
		}
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			// Parse and I/O failures below are printed to standard output and become a null return
			// instead of being thrown.
			doc = db.parse(is); 

		} catch (ParserConfigurationException e) {
			System.out.println("XML parse error: " + e.getMessage());
			return null;
		} catch (SAXException e) {
			System.out.println("Wrong XML file structure: " + e.getMessage());
			return null;
		} catch (IOException e) {
			System.out.println("I/O exeption: " + e.getMessage());

			return null;
		}
		return doc;
	}
}
