package com.ws.wbem.profiles.common;

/**
 * Information on a reference that an enumeration is made for; it carries nothing yet.
 */
public class ReferenceInfo {
}
