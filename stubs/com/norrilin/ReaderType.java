/* Stand-in for the UHF reader SDK's reader kinds. */
package com.norrilin;

public class ReaderType {
    public enum ReaderTypeE {
        MODULE_ONE_ANT, MODULE_TWO_ANTS, MODULE_FOUR_ANTS, MODULE_EIGHT_ANTS
    }

    public enum AntTypeE {
        ONE_ANT, TWO_ANTS, FOUR_ANTS, EIGHT_ANTS
    }
}
