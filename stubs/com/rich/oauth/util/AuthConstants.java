/*
 * Stand-in for the one-tap sign-in SDK's constants (com.rich.oauth.util.AuthConstants), written from
 * its callers only: how the auth page reacts to a login click while its agreement box is unchecked.
 */
package com.rich.oauth.util;

public class AuthConstants {
    /** The agreement line shakes. */
    public static final int AUTHUNCHECKWAY_SHAKE = 1;
}
