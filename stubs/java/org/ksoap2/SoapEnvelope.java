// Stand-in for the SOAP client library's SoapEnvelope (org.ksoap2), written for this app: only the
// SOAP version constant and the body fields the app uses.
package org.ksoap2;

public class SoapEnvelope {
	/** SOAP 1.1, the only version the stand-in writes. */
	public static final int VER11 = 110;

	/** The object sent in the request body. */
	public Object bodyOut;
	/** The object read from the response body, set by the transport's call. */
	public Object bodyIn;

	/**
	 * Ignores version; ksoap2 keeps it and sets the envelope namespaces by it.
	 */
	public SoapEnvelope(int version) {
	}
}
