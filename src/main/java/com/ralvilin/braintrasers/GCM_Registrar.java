/*
 * Declares GCM_Registrar as an empty public class with no fields or methods.
 */
package com.ralvilin.braintrasers;

public class GCM_Registrar {
}
