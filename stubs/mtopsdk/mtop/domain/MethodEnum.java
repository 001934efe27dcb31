/* Stand-in for the mtop SDK enum MethodEnum. */
package mtopsdk.mtop.domain;

public enum MethodEnum {
    GET, POST
}
