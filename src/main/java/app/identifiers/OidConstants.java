package app.identifiers;

import oid.ObjectIdentifier;

/**
 * Interface fields are implicitly public static final, so each identifier is built once when the
 * interface is initialized.
 */
public interface OidConstants {
    ObjectIdentifier oidOne = new ObjectIdentifier("1.2.392.200011.61.1.1.1.2");
    ObjectIdentifier oidTwo = new ObjectIdentifier("1.2.392.200011.61.1.1.1.3");
    ObjectIdentifier oidThree = new ObjectIdentifier("1.2.392.200011.61.1.1.1.4");
    ObjectIdentifier oidFour = new ObjectIdentifier("1.2.392.200011.61.1.1.3.2");
    ObjectIdentifier oidFive = new ObjectIdentifier("1.2.392.200011.61.1.1.3.3");
    ObjectIdentifier oidSix = new ObjectIdentifier("1.2.392.200011.61.1.1.3.4");
}
