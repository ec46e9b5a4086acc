// Stand-in for the SOAP client library's SoapObject (org.ksoap2), written for this app: a named
// element in a namespace with ordered, named properties.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
	final String namespace;
	final String name;
	final List<String> propertyNames = new ArrayList<String>();
	final List<Object> propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
		return this;
	}

	/** The value of the property at index; a response property is its element's text. */
	public Object getProperty(int index) {
		// Gives a String here, where ksoap2 gives a SoapPrimitive.
		return propertyValues.get(index);
	}
}
