/*
 * Declares a single no-argument, no-result callback for implementers to run when notified.
 */
package ma.casanet.meteo;

public interface InterestingEvent {
    public void interestingEvent();
}
