// Stand-in for the SOAP client library's HttpTransportSE (org.ksoap2), written for this app: posts
// the envelope's SOAP 1.1 request over HttpURLConnection and reads the answer into the envelope.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
	private final String url;
	private final int timeout;

	/** timeout in milliseconds, used for both connecting and reading. */
	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/**
	 * Posts the request as text/xml with the quoted SOAPAction header and sets envelope.bodyIn.
	 * Throws IOException on a network error, a non-2xx status or an unreadable answer.
	 */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		byte[] request = envelope.toRequestBytes();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.close();
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				envelope.parseResponse(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
