// Stand-in for the SOAP client library's SoapSerializationEnvelope (org.ksoap2), written for this
// app. It writes a SOAP 1.1 request whose Body holds <name xmlns="namespace"> with each property
// as a child element (the form .NET services read; dotNet is accepted and this form is always
// written), and reads a response Body into bodyIn: a SoapObject named after the Body's first
// element, with one String property per child element of it (its text).
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The request document for bodyOut, UTF-8 encoded (used by the transport). */
	public byte[] toRequestBytes() {
		SoapObject body = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		sb.append('<').append(body.name).append(" xmlns=\"").append(escape(body.namespace)).append("\">");
		for (int i = 0; i < body.propertyNames.size(); i++) {
			String name = body.propertyNames.get(i);
			Object value = body.propertyValues.get(i);
			sb.append('<').append(name).append('>');
			// Null is written as an empty element; ksoap2 marks it with a null attribute.
			sb.append(escape(value == null ? "" : value.toString()));
			sb.append("</").append(name).append('>');
		}
		sb.append("</").append(body.name).append('>');
		sb.append("</soap:Body></soap:Envelope>");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Parses a response document and sets bodyIn (used by the transport). */
	public void parseResponse(InputStream in) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			doc = factory.newDocumentBuilder().parse(in);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("bad SOAP response: " + e, e);
		}
		Node body = doc.getElementsByTagNameNS(ENV, "Body").item(0);
		Element response = firstElement(body);
		if (response == null) {
			throw new IOException("SOAP response has no body element");
		}
		SoapObject result = new SoapObject(response.getNamespaceURI(), response.getLocalName());
		for (Node n = response.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				// Nested elements flatten to their joined text here; ksoap2 reads them as
				// SoapObjects.
				result.addProperty(n.getLocalName(), n.getTextContent());
			}
		}
		bodyIn = result;
	}

	private static Element firstElement(Node parent) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
