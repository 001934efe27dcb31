package workflow.action;

/** An action whose result is also handed to the UI thread. */
public interface ResultAction<T, R> extends Action<T, R> {

	void resultOnUI(R result);
}
