/*
 * Declares six ASN1ObjectIdentifier constants parsed from dotted-decimal strings. All six share
 * one prefix and differ only in their last two components.
 */
package app.identifiers;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * Interface fields are implicitly public static final, so each identifier is built once when the
 * interface is initialized.
 */
public interface NTTObjectIdentifiers {
    /**
     * The constructor parses and checks the string, so a malformed value fails when the interface
     * is first initialized rather than when the constant is used.
     */
    ASN1ObjectIdentifier id_camellia128_cbc = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.1.2");
    ASN1ObjectIdentifier id_camellia192_cbc = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.1.3");
    ASN1ObjectIdentifier id_camellia256_cbc = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.1.4");
    ASN1ObjectIdentifier id_camellia128_wrap = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.3.2");
    ASN1ObjectIdentifier id_camellia192_wrap = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.3.3");
    ASN1ObjectIdentifier id_camellia256_wrap = new ASN1ObjectIdentifier("1.2.392.200011.61.1.1.3.4");
}
