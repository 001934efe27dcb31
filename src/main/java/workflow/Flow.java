package workflow;

import java.util.concurrent.CountDownLatch;

/** The running state of one workflow: its nodes' shared context. */
public class Flow {

	private Flowable<?, ?> headNode;
	private Flowable<?, ?> tailNode;
	private CountDownLatch countDownLatch;
	private ErrorListener errorListener;
	private WorkException exception;
	private volatile boolean canceledByHand;
	private volatile boolean finished;

	Flow setHeadNode(Flowable<?, ?> headNode) {
		this.headNode = headNode;
		return this;
	}

	Flow setErrorListener(ErrorListener errorListener) {
		this.errorListener = errorListener;
		return this;
	}

	public Flowable<?, ?> getHeadNode() {
		return headNode;
	}

	public Flow setTailNode(Flowable tailNode) {
		this.tailNode = tailNode;
		return this;
	}

	public Flow setCountDownLatch(CountDownLatch countDownLatch) {
		this.countDownLatch = countDownLatch;
		return this;
	}

	public Flow setException(WorkException exception) {
		this.exception = exception;
		return this;
	}

	/** Stops the workflow before its next node. */
	public void cancel() {
		canceledByHand = true;
	}

	public boolean isCanceledByHand() {
		return canceledByHand;
	}

	/** A node has failed: the rest of the flow does not run. */
	public boolean isCanceledPassively() {
		return exception != null;
	}

	public boolean isCanceled() {
		return isCanceledByHand() || isCanceledPassively();
	}

	@SuppressWarnings("unchecked")
	public void flowStart() {
		((Flowable<Object, ?>) headNode).scheduleFlow(null);
	}

	/** Ends the workflow once: reports a failure to the error listener on the UI thread, releases waiters. */
	public void flowToFinal() {
		synchronized (this) {
			if (finished) return;
			finished = true;
		}
		final WorkException error = exception;
		if (error != null && errorListener != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					errorListener.onError(error.getCause() != null ? error.getCause() : error);
				}
			});
		}
		if (countDownLatch != null) countDownLatch.countDown();
	}

	public void runOnUiThread(Runnable runnable) {
		Global.getGlobalHandler().post(runnable);
	}

	public void runOnNewThread(Runnable runnable) {
		new Thread(runnable, "workflow").start();
	}
}
