/* Stand-in for the mtop SDK: the root of the request listeners. */
package mtopsdk.mtop.common;

public interface MtopListener {
}
