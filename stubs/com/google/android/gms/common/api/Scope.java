// Stand-in for the sign-in service's scope (sign-in is not rebuilt).
package com.google.android.gms.common.api;

/** A sign-in scope; each one is its own identity. */
public class Scope {
}
