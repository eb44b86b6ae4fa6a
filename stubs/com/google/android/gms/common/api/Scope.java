// Stand-in for the sign-in service's scope (sign-in is not rebuilt).
package com.google.android.gms.common.api;

public class Scope {
}
