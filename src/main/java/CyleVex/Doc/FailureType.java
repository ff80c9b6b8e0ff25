/*
 * Failure kinds; the two CRITIC kinds turn stored value 1 into CRITIC.
 */
package CyleVex.Doc;

public enum FailureType {REVEALED, HIDEN, HIDENREVEALED, CRITIC, CRITICDEGRADED};
