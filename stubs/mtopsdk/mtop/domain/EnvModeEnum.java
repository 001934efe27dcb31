/* Stand-in for the mtop SDK enum EnvModeEnum. */
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE, PREPARE, TEST, TEST_SANDBOX
}
