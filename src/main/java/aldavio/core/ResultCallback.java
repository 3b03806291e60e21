/*
 * Single-method callback interface that receives one result value of type T.
 */
package aldavio.core;

public interface ResultCallback<T> {
	void onResult(T value);
}
