/*
 * Checked exception that wraps a cause; Async turns it into a FAILED result.
 */
package luki.base;

/**
 * 网络请求异常
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppException(Throwable cause) {
		super(cause);
	}
}
