/*
 * Stand-in for the Audience Network SDK (an ad service, not available here): an ad that the
 * listener callbacks are about.
 */
package com.facebook.ads;

public interface Ad {
}
