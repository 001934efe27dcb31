package com.norrilin;

/**
 * EPC Gen2 tag memory and tag filters.
 */
public class Gen2 {

    /**
     * The ordinal is the bank number sent to the module, so the order must stay.
     */
    public enum MemBankE {
        RESERVED, EPC, TID, USER
    }

    /**
     * Selects tags whose bank holds data (bitLength bits) at address; invert selects the others.
     */
    public static class Gen2TagFilter {
        public boolean invert;
        private final MemBankE bank;
        private final int address;
        private final byte[] data;
        private final int bitLength;

        public Gen2TagFilter(MemBankE bank, int address, byte[] data, int bitLength) {
            this.bank = bank;
            this.address = address;
            this.data = data;
            this.bitLength = bitLength;
        }

        public Object GetAttribe() {
            return bank;
        }

        public int Filteraddress() {
            return address;
        }

        public int Filterlength() {
            return bitLength;
        }

        public byte[] FilterData() {
            return data;
        }
    }
}
