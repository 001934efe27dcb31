package workflow.action;

/** Last step of a workflow: consumes the prior result. */
public abstract class EndAction<T> implements Action<T, Void> {

	public abstract void end(T t);

	@Override
	public final Void call(T t) {
		end(t);
		return null;
	}
}
