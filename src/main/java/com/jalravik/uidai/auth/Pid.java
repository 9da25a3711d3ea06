/*
 * Builds the Pid XML for an authentication request from optional demographic, biometric and
 * OTP/PIN parts. getPidXml first sets the shared static timestamp to the current local time. It
 * then creates a Pid root carrying ts and ver and adds Demo (with Pi, Pa and Pfa children), Bios
 * and Pv elements only for parts that are non-null. Finally it serialises the tree to a
 * single-line UTF-8 string with an XML declaration. If any exception occurs, it is printed and the
 * method returns an empty string.
 */
package com.jalravik.uidai.auth;

import com.jalravik.uidai.authfactors.Base64;
import com.jalravik.uidai.authfactors.Bios;
import com.jalravik.uidai.authfactors.Demo;
import com.jalravik.uidai.authfactors.Pv;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Pid {
	
	private String ver;  //version of the Pid
	/**
	 * The timestamp is static, so every Pid instance shares one value. Each getPidXml call
	 * overwrites it, so a value given through setTs is replaced before it reaches the XML.
	 */
	public static String ts;
	private Demo demo;
	private Bios bios;
	private Pv pv;
	
	protected String getPidXml()
	{
		// The result stays empty if any step below throws, because every exception is caught and
		// only printed.
		String result = "";
		getTimeStamp(); // set the timestamp in Pid to current time of device
		try
		{
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder =  documentBuilderFactory.newDocumentBuilder();
		    Document document = documentBuilder.newDocument();
			Element pid = document.createElement("Pid");	
			Element demoEl = null;
			Element piEl = null;
			Element paEl = null;
			Element pfaEl = null;

			Element biosEl = null;
			Element pvEl = null;
			int indx;
			// set the ts element of pid with timestamp
			pid.setAttribute("ts", ts);
			pid.setAttribute("ver", ver);
				
			document.appendChild(pid);
			
		//checking demo
			if (this.demo!=null)
			{	
				demoEl = document.createElement("Demo");	
				// Each optional attribute is written only when its getter returns non-null. Unset
				// fields are left out of the element rather than written as empty strings.
				if (demo.getLang()!=null)
				demoEl.setAttribute("lang", demo.getLang());
				if (demo.getPi()!=null)
			 	{	piEl = document.createElement("Pi");
			 		if (demo.getPi().getAge()!=null)
			 		piEl.setAttribute("age", demo.getPi().getAge());
			 		
			 		if (demo.getPi().getDob()!=null)
			 		piEl.setAttribute("dob", demo.getPi().getDob());
			 		
			 		if (demo.getPi().getDobt()!=null)
			 		piEl.setAttribute("dobt", demo.getPi().getDobt());
			 		
			 		if (demo.getPi().getEmail()!=null)
			 		piEl.setAttribute("email", demo.getPi().getEmail());
			 		
			 		if (demo.getPi().getEmv()!=null)
			 		piEl.setAttribute("emv", demo.getPi().getEmv());
			 		
			 		if (demo.getPi().getGender()!=null)
			 		piEl.setAttribute("gender", demo.getPi().getGender());
			 		
			 		if (demo.getPi().getLname()!=null)
			 		piEl.setAttribute("lname", demo.getPi().getLname());
			 		
			 		if (demo.getPi().getMs()!=null)
			 		piEl.setAttribute("ms", demo.getPi().getMs());
			 		
			 		if (demo.getPi().getMv()!=null)
			 		piEl.setAttribute("mv", demo.getPi().getMv());
			 		
			 		if (demo.getPi().getName()!=null)
			 		piEl.setAttribute("name", demo.getPi().getName());
			 		
			 		if (demo.getPi().getPhone()!=null)
			 		piEl.setAttribute("phone", demo.getPi().getPhone());
					
					// Pi is appended before Pa and Pfa, so within Demo the children always appear
					// in the order Pi, Pa, Pfa, for whichever are present.
					demoEl.appendChild(piEl);
			 	}
				
				if (demo.getPa()!=null)
				{
					paEl = document.createElement("Pa");
					
			 		if (demo.getPa().getCo()!=null)
					paEl.setAttribute("co", demo.getPa().getCo());
			 		
			 		if (demo.getPa().getDist()!=null)
					paEl.setAttribute("dist", demo.getPa().getDist());
			 		
			 		if (demo.getPa().getLm()!=null)
					paEl.setAttribute("lm", demo.getPa().getLm());
			 		
			 		if (demo.getPa().getLoc()!=null)
					paEl.setAttribute("loc", demo.getPa().getLoc());
			 		
			 		if (demo.getPa().getMs()!=null)
					paEl.setAttribute("ms", demo.getPa().getMs());
			 		
			 		if (demo.getPa().getName()!=null)
					paEl.setAttribute("name", demo.getPa().getName());
			 		
			 		if (demo.getPa().getPc()!=null)
					paEl.setAttribute("pc", demo.getPa().getPc());
			 		
			 		if (demo.getPa().getPo()!=null)
					paEl.setAttribute("po", demo.getPa().getPo());
			 		
			 		if (demo.getPa().getState()!=null)
					paEl.setAttribute("state", demo.getPa().getState());
			 		
			 		if (demo.getPa().getStreet()!=null)
					paEl.setAttribute("street", demo.getPa().getStreet());
			 		
			 		if (demo.getPa().getSubdist()!=null)
					paEl.setAttribute("subdist", demo.getPa().getSubdist());
			 		
			 		if (demo.getPa().getVtc()!=null)
					paEl.setAttribute("vtc", demo.getPa().getVtc());
					
					demoEl.appendChild(paEl);
				}
				
				
				if (demo.getPfa()!=null)
				{
					pfaEl = document.createElement("Pfa");
					
			 		if (demo.getPfa().getAv()!=null)
					pfaEl.setAttribute("av", demo.getPfa().getAv());
			 		
			 		if (demo.getPfa().getLav()!=null)
			 		pfaEl.setAttribute("lav", demo.getPfa().getLav());
					
			 		if (demo.getPfa().getLmv()!=null)
			 		pfaEl.setAttribute("lmv", demo.getPfa().getLmv());
					
			 		if (demo.getPfa().getMs()!=null)
			 		pfaEl.setAttribute("ms", demo.getPfa().getMs());
			 		
			 		if (demo.getPfa().getMv()!=null)
					pfaEl.setAttribute("mv", demo.getPfa().getMv());
			 		
					demoEl.appendChild(pfaEl);
				}
				
				// Demo is appended before Bios and Pv, which fixes the child order of Pid as Demo,
				// Bios, Pv.
				pid.appendChild(demoEl);
			}
			
		//checking bios	
			
			if (this.bios!=null)
			{
				biosEl = document.createElement("Bios");
				
				// Only the first getNumBio entries of the getBio array are written. When getNumBio
				// returns 0, an empty Bios element is still added.
				for (indx=0; indx < this.bios.getNumBio();indx++)
				{
					Element biosNode = document.createElement("Bio");
					biosNode.setAttribute("type", this.bios.getBio()[indx].getType());
					biosNode.setAttribute("posh", this.bios.getBio()[indx].getPosh());
					// The raw biometric data goes into the Bio element's text, encoded with the
					// package's Base64.encode, while type and posh become attributes.
					biosNode.setTextContent(Base64.encode(this.bios.getBio()[indx].getBioData()));
					biosEl.appendChild(biosNode);
				}
			pid.appendChild(biosEl);
			}
			
		//checking pv	
			
			if(this.pv!=null)
			{
				pvEl = document.createElement("Pv");
				
				if (pv.getOtp()!=null)
					pvEl.setAttribute("otp", pv.getOtp());
					
				if (pv.getPin()!=null)
					pvEl.setAttribute("pin", pv.getPin());
				
				pid.appendChild(pvEl);
			}
			
		//transformer creation to transform in to xml using javax.xml.transform.* packages
			
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			
			Properties outFormat = new Properties();
		    // No indentation, so the output is one line with no whitespace text between elements.
		    outFormat.setProperty(OutputKeys.INDENT, "no");

		    transformer.setOutputProperties(outFormat);
		    // The XML declaration is kept and, with version 1.0, UTF-8 and standalone yes, the
		    // output starts with that declaration before the Pid element.
		    transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
		    transformer.setOutputProperty(OutputKeys.VERSION, "1.0");
		    transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		    transformer.setOutputProperty(OutputKeys.INDENT, "no");
		    transformer.setOutputProperty(OutputKeys.STANDALONE, "yes");
		    DOMSource domSource = new DOMSource(document.getDocumentElement());
			OutputStream out = new ByteArrayOutputStream();
			transformer.transform(domSource, new StreamResult(out));
			// The bytes are decoded with the same UTF-8 charset the transformer wrote them in, so
			// non-ASCII names and addresses come through unchanged.
			result = ((ByteArrayOutputStream) out).toString("UTF-8");
			}
			catch (ParserConfigurationException e) {
	            e.printStackTrace ();
	        } catch (TransformerConfigurationException e) {
	            e.printStackTrace ();
	        }catch (TransformerException e) {
	        	 e.printStackTrace ();
	        }catch (Exception e) {
				 // This last catch also absorbs runtime exceptions, such as a null entry in the
				 // bio array, so the caller gets an empty string instead.
				 e.printStackTrace ();
			}
		
		return result;
	}
	
	/**
	 * Formats the current time in the default time zone as yyyy-MM-dd HH:mm:ss, then replaces the
	 * space with T. The stored form is yyyy-MM-ddTHH:mm:ss, with no milliseconds or zone offset.
	 */
	void getTimeStamp()
	{
		//Get the time stamp to be used in the PID ts attribute
		   SimpleDateFormat  simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        Calendar c = Calendar.getInstance();
	        Date date = c.getTime();
	        String[] temp = simpleDateFormat.format(date).split(" ");
		   Pid.ts=temp[0]+"T"+temp[1];
	 }
	
	public String getTs() {
		return Pid.ts;
	}
	
	/**
	 * This changes the value shared by all instances. The next getPidXml call replaces it with the
	 * current time.
	 */
	public void setTs(String ts) {
		Pid.ts = ts;
	}
	
	public String getVer() {
		return ver;
	}
	
	public void setVer(String ver) {
		this.ver = ver;
	}
	
	public Demo getDemo() {
		return demo;
	}
	
	public void setDemo(Demo demo) {
		this.demo = demo;
	}
	
	public Bios getBios() {
		return bios;
	}
	
	public void setBios(Bios bios) {
		this.bios = bios;
	}
	
	public Pv getPv() {
		return pv;
	}
	
	public void setPv(Pv pv) {
		this.pv = pv;
	}
		
}
