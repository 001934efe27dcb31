/* Stand-in for the mtop SDK: how much of the body has arrived. */
package mtopsdk.mtop.common;

public class MtopProgressEvent {
    private final int size;
    private final int total;

    public MtopProgressEvent(int size, int total) {
        this.size = size;
        this.total = total;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }
}
