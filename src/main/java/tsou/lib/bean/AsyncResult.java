/*
 * Result of one background request: the status, the parsed list (null unless a list parse
 * succeeded), and the raw reply or an error message.
 */
package tsou.lib.bean;

import java.util.List;

/**
 * 异步请求结果
 */
public class AsyncResult<T> {

	public enum ResultType {
		SUCCESS, EMPTY, FAILED, ERROR
	}

	public List<T> list;
	public String msg;
	public ResultType type;

	public AsyncResult(ResultType type, List<T> list, String msg) {
		this.type = type;
		this.list = list;
		this.msg = msg;
	}
}
