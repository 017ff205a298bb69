/*
 * Checked exception the ASN.1 reader throws for a wrong tag or unsupported encoding.
 */
package com.qualelio.services.protocol.snmp;

public class Asn1Exception extends Exception {
	Asn1Exception(String str)  {
		super(str);
	}
	Asn1Exception() {
	}
}
