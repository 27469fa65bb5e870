/*
 * Boolean holder shared by reference between threads and listeners.
 */
package ma.casanet.utils;

class MutableBoolean {
	public boolean value = true;

	public MutableBoolean(boolean v) {
		value = v;
	}
}
