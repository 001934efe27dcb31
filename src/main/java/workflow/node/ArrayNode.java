/*
 * Emits the elements of an iterable produced by the prior node one at a time, one per pass through
 * the nodes after it. make registers a callback on the prior node, so the iterator is replaced
 * each time that node's action completes. The action ignores its input and draws from that
 * iterator, returning null when it is exhausted.
 */
package workflow.node;

import android.util.Log;

import java.util.Iterator;

import workflow.Flowable;
import workflow.Work;
import workflow.action.Action;

public class ArrayNode<I extends Iterable<R>, R> extends FlowNode<I, R> {

    private static final String TAG = "ArrayNode";
    private Iterator<R> iterator;

    public static <I extends Iterable<R>, R> Flowable<I, R> make(Flowable<?, I> prev) {
        final ArrayNode<I, R> node = new ArrayNode<>();
        prev.onActionCall(new OnActionCall<I>() {
            @Override
            public void onSchedule(I result) {
                node.iterator = result.iterator();
            }
        });
        return node.setPrior(prev);
    }

    public ArrayNode() {

        action = new Action<I, R>() {

            @Override
            public R call(I result) {
                if (iterator.hasNext()) {
                    R value = iterator.next();
                    /** start */
                    if (Work.debugged)
                        Log.d(TAG, "Workflow array start --------> first value: " + value);
                    return value;
                }
                /** end */
                return null;
            }

        };
    }

    @Override
    public boolean isLooping() {
        // While elements remain, the tail node's findLoopNode stops here and reruns this node for
        // the next element.
        return iterator.hasNext();
    }

}
