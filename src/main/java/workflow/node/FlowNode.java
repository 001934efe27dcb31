/*
 * Base for nodes chained both ways into a pipeline that shares one Flow context for cancellation,
 * threading, exceptions and completion. scheduleFlow checks cancellation, then runs flowToNext on
 * the chosen thread. flowToNext runs the action, keeps its result, notifies any registered
 * callback, and hands the result to the next node. At the tail it looks back for a looping node to
 * rerun; otherwise the flow is finalized. flow, countFlow and blockFlow mark this node as tail and
 * start the shared context.
 */
package workflow.node;

import android.util.Log;

import java.util.concurrent.CountDownLatch;

import workflow.Flow;
import workflow.Flowable;
import workflow.Global;
import workflow.Work;
import workflow.WorkException;
import workflow.action.Action;
import workflow.action.ResultAction;

public abstract class FlowNode<T, R> implements Flowable<T, R> {

	private static final String TAG = "FlowNode";

	protected Flow context;
	protected OnActionCall<R> onActionCall;
	protected Flowable<?, T> priorNode;
	protected Flowable<R, ?> nextNode;
	protected Action<T, R> action;
	protected R actionResult;
	/** 0: current thread, 1: UI thread, 2: sub thread, 3: new thread */
	protected int runThread = 0;

	protected FlowNode() {}

	protected FlowNode(Action<T, R> action) {
		setAction(action);
	}

	@Override
	public Flow getContext() {
		return context;
	}

	@Override
	public FlowNode<T, R> setContext(Flow context) {
		this.context = context;
		return this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final <A extends Action<T, R>> FlowNode<T, R> setAction(A action) {
		this.action = action;
		return this;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final <S extends Action<T, R>> S getAction() {
		return (S) action;
	}

	@Override
	public final FlowNode<T, R> uiThread() {
		this.runThread = 1;
		return this;
	}

	@Override
	public final FlowNode<T, R> subThread() {
		this.runThread = 2;
		return this;
	}

	@Override
	public final FlowNode<T, R> newThread() {
		this.runThread = 3;
		return this;
	}

	@Override
	public final FlowNode<T, R> currentThread() {
		this.runThread = 0;
		return this;
	}

	@Override
	public boolean hasPrior() {
		return priorNode != null;
	}

	@Override
	public boolean hasNext() {
		return nextNode != null;
	}

	@Override
	public Flowable<?, T> prior() {
		return priorNode;
	}

	@Override
	public Flowable<R, ?> next() {
		return nextNode;
	}

	/**
	 * Links both directions and adopts the prior node's context, so each node added after the head
	 * shares the head's Flow.
	 */
	@Override
	public Flowable<T, R> setPrior(Flowable<?, T> priorNode) {
		this.priorNode = priorNode;
		this.priorNode.setNext(this);
		this.setContext(priorNode.getContext());
		return this;
	}

	@Override
	public Flowable<T, R> setNext(Flowable<R, ?> nextNode) {
		this.nextNode = nextNode;
		this.nextNode.setContext(getContext());
		return this;
	}

	@Override
	public final Flowable<?, ?> headNode() {
		return context.getHeadNode();
	}

	@Override
	public final Flowable<?, ?> findLoopNode() {
		// Starts with this node itself and walks back through prior links, returning the looping
		// node closest to the tail.
		for (Flowable<?, ?> node = this; node != null; node = node.prior()) {
			if (node.isLooping()) {
				if (Work.debugged)
					Log.d(TAG, "Workflow find make node ----> true");
				return node;
			}
		}
		return null;
	}

	@Override
	public final void scheduleFlow(final T priorResult) {

		/** check any cancel */
		if (context.isCanceledByHand()) {
			if (Work.debugged)
				Log.d(TAG, "Workflow end ----> has been canceled by hand");
			context.flowToFinal();
			return;
		}
		if (context.isCanceledPassively()) {
			if (Work.debugged)
				Log.d(TAG, "Workflow end ----> cancelable trigger passively");
			context.flowToFinal();
			return;
		}

		// Mode 2 leaves the UI thread only when it is on it; mode 3 always starts a new thread; an
		// unknown mode is logged and runs inline.
		switch (runThread) {
			case 0 :
				flowToNext(priorResult);
				break;
			case 1 :
				if (Global.isOnUIThread()) {
					flowToNext(priorResult);
				} else {
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							flowToNext(priorResult);
						}
					});
				}
				break;
			case 2 :
				if (Global.isOnUIThread()) {
					context.runOnNewThread(new Runnable() {
						@Override
						public void run() {
							flowToNext(priorResult);
						}
					});
				} else {
					flowToNext(priorResult);
				}
				break;
			case 3 :
				context.runOnNewThread(new Runnable() {
					@Override
					public void run() {
						flowToNext(priorResult);
					}
				});
				break;
			default :
				if (Work.debugged)
					Log.e(TAG, "Workflow error thread type ----> " + runThread);
				flowToNext(priorResult);
				break;
		}
	}

	@Override
	public void flowToNext(T priorResult) {

		try {

			// The callback fires before the next node is scheduled, which is how ArrayNode gets
			// its iterator before its own action runs.
			R currentResult = callThis(priorResult);
			if (onActionCall != null)
				onActionCall.onSchedule(currentResult);

			if (Work.debugged)
				Log.d(TAG, "Workflow schedule next ----> hasNext: " + hasNext() + " ,cancel: " + context.isCanceled() + " ,loop: " + isLooping());

			if (hasNext()) {

				next().scheduleFlow(currentResult);

			} else {

				Flowable loopNode = findLoopNode();
				if (loopNode != null) {
					// The loop node gets its prior's stored result again, not a fresh one. With a
					// three-element list, nodes after ArrayNode run three times. After the third
					// element hasNext is false, so the tail reaches flowToFinal.
					loopNode.scheduleFlow(loopNode.prior().getResult());
				} else {
					context.flowToFinal();
				}
			}

		} catch (Throwable e) {
			// Any failure, including one thrown by a later node running inline on the same stack,
			// ends the whole flow with the exception recorded on the context.
			e.printStackTrace();
			if (e instanceof WorkException) {
				context.setException((WorkException) e).flowToFinal();
			} else {
				context.setException(new WorkException(e)).flowToFinal();
			}
		}
	}

	private R callThis(T priorResult) {

		final R result = action.call(priorResult);
		actionResult = result;
		if (action instanceof ResultAction) {
			if (Global.isOnUIThread()) {
				((ResultAction) action).resultOnUI(actionResult);
			} else {
				// The posted runnable uses the local result, not the field, because a later pass
				// may overwrite actionResult before the UI thread runs it.
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((ResultAction) action).resultOnUI(result);
					}
				});
			}
		}

		return actionResult;
	}

	@Override
	public R getResult() {
		return actionResult;
	}

	@Override
	public void onActionCall(OnActionCall<R> onActionCall) {
		this.onActionCall = onActionCall;
	}

	@Override
	public final Flow flow() {
		return countFlow(null);
	}

	@Override
	public final Flow countFlow(CountDownLatch downLatch) {
		// flow passes a null latch.
		context.setTailNode(this).setCountDownLatch(downLatch).flowStart();
		return context;
	}

	@Override
	public final Flow blockFlow() {

		// Waiting here on the UI thread would stop posted UI work from running.
		if (Global.isOnUIThread())
			throw new IllegalMonitorStateException("Can not synchronized and wait on UI(mian) Thread ! ");

		CountDownLatch latch = new CountDownLatch(1);
		countFlow(latch);
		try {
			latch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Restores the interrupt flag. The context is then returned even if the flow has not
			// finished.
			Thread.currentThread().interrupt();
		}

		return context;
	}

	@Override
	public boolean isLooping() {
		return false;
	}

}
