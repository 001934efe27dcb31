package workflow;

import java.util.concurrent.CountDownLatch;

import workflow.action.Action;

/** A node of a workflow: runs its action on its thread and hands the result to the next node. */
public interface Flowable<T, R> {

	interface OnActionCall<R> {
		void onSchedule(R result);
	}

	Flow getContext();

	Flowable<T, R> setContext(Flow context);

	<A extends Action<T, R>> Flowable<T, R> setAction(A action);

	<S extends Action<T, R>> S getAction();

	Flowable<T, R> uiThread();

	Flowable<T, R> subThread();

	Flowable<T, R> newThread();

	Flowable<T, R> currentThread();

	boolean hasPrior();

	boolean hasNext();

	Flowable<?, T> prior();

	Flowable<R, ?> next();

	Flowable<T, R> setPrior(Flowable<?, T> priorNode);

	Flowable<T, R> setNext(Flowable<R, ?> nextNode);

	Flowable<?, ?> headNode();

	Flowable<?, ?> findLoopNode();

	void scheduleFlow(T priorResult);

	void flowToNext(T priorResult);

	R getResult();

	void onActionCall(OnActionCall<R> onActionCall);

	Flow flow();

	Flow countFlow(CountDownLatch downLatch);

	Flow blockFlow();

	boolean isLooping();
}
