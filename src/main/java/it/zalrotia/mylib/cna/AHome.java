/*
 * Adds nothing to ASplash; all behaviour comes from that superclass.
 */
package it.zalrotia.mylib.cna;

import it.zalrotia.mylib.activities.ASplash;

public class AHome extends ASplash {
	
}
