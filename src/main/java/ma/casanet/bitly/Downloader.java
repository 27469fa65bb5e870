/*
 * Declares an empty public class with no fields or methods.
 */
package ma.casanet.bitly;

public class Downloader {
}
