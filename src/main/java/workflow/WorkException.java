package workflow;

public class WorkException extends RuntimeException {

	public WorkException(Throwable cause) {
		super(cause);
	}
}
