package workflow;

import workflow.action.Action;
import workflow.action.EndAction;
import workflow.action.StartAction;
import workflow.node.FlowNode;

/**
 * Builds a workflow: {@code Work.make().sub(start).ui(end).onError(listener).flow()} runs start on a
 * worker thread, then end on the UI thread with its result.
 */
public final class Work<T> {

	public static boolean debugged = false;

	private final Flow context;
	private final Flowable<?, T> tail;

	private Work(Flow context, Flowable<?, T> tail) {
		this.context = context;
		this.tail = tail;
	}

	public static Work<Void> make() {
		return new Work<>(new Flow(), null);
	}

	public <R> Work<R> sub(StartAction<R> action) {
		return then(new Node<>(action).subThread());
	}

	public Work<Void> ui(EndAction<T> action) {
		return then(new Node<>(action).uiThread());
	}

	public Work<T> onError(ErrorListener listener) {
		context.setErrorListener(listener);
		return this;
	}

	public Flow flow() {
		return tail.flow();
	}

	@SuppressWarnings("unchecked")
	private <R> Work<R> then(Flowable<?, R> node) {
		if (tail == null) {
			node.setContext(context);
			context.setHeadNode(node);
		} else {
			((Flowable<T, R>) node).setPrior(tail);
		}
		return new Work<>(context, node);
	}

	private static final class Node<A, B> extends FlowNode<A, B> {
		Node(Action<A, B> action) {
			super(action);
		}
	}
}
