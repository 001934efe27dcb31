/* Stand-in for the mtop SDK: a finished request's response. */
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopFinishEvent {
    private final MtopResponse mtopResponse;

    public MtopFinishEvent(MtopResponse mtopResponse) {
        this.mtopResponse = mtopResponse;
    }

    public MtopResponse getMtopResponse() {
        return mtopResponse;
    }

    @Override
    public String toString() {
        return "MtopFinishEvent[" + mtopResponse + "]";
    }
}
