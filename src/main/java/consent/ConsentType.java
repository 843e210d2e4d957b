package consent;

/**
 * Type of consent. Determines the legal basis for processing.
 */
public enum ConsentType {

  /**
   * Flexible variants follow their fixed counterparts, in the same order.
   */
  CONSENT,
  LEGITIMATE_INTEREST,
  FLEXIBLE_CONSENT,
  FLEXIBLE_LEGITIMATE_INTEREST
}
