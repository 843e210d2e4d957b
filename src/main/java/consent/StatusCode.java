/*
 * Operation outcome statuses, each paired with a fixed integer code.
 */
package consent;

public enum StatusCode {

  UNKNOWN(0),

  SUCCESS(1),

  FAILURE(2),

  BACKOFF(3);

  public final int code;

  StatusCode(int code) {
    this.code = code;
  }
}
