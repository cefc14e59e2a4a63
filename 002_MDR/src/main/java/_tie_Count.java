/**
 * Adapts a CountOperations object to the Count skeleton: each dispatched operation is forwarded
 * unchanged to the delegate given at construction.
 */
public class _tie_Count extends _CountImplBase {

	private CountOperations _delegate;

	public _tie_Count(CountOperations delegate) {
		_delegate = delegate;
	}

	public _tie_Count(CountOperations delegate, String remoteID) {
		super(remoteID);
		_delegate = delegate;
	}

	public CountOperations _delegate() { return _delegate; }

	public int getsum()
	{
		return _delegate.getsum();
	}

	public int increment()
	{
		return _delegate.increment();
	}

	public void setsum(int has_sum)
	{
		_delegate.setsum(has_sum);
	}

}
