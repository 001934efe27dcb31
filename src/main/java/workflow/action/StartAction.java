package workflow.action;

/** First step of a workflow: takes no input. */
public abstract class StartAction<R> implements Action<Void, R> {

	public abstract R start();

	@Override
	public final R call(Void nothing) {
		return start();
	}
}
