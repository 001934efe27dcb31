/* Stand-in for the UHF reader SDK's reader kinds. */
package com.norrilin;

public class ReaderType {
    public enum AntTypeE {
        ONE_ANT, TWO_ANTS, FOUR_ANTS, EIGHT_ANTS
    }
}
