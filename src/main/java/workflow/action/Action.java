package workflow.action;

/** One step of a workflow: turns the prior step's result into this step's result. */
public interface Action<T, R> {

	R call(T t);
}
