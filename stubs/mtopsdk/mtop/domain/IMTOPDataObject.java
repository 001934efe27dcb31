/* Stand-in for the mtop SDK: the marker of a request or response bean. */
package mtopsdk.mtop.domain;

import java.io.Serializable;

public interface IMTOPDataObject extends Serializable {
}
