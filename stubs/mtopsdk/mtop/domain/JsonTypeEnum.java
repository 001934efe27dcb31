/* Stand-in for the mtop SDK enum JsonTypeEnum. */
package mtopsdk.mtop.domain;

public enum JsonTypeEnum {
    JSON, ORIGINALJSON
}
