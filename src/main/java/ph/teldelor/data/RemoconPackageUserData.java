package ph.teldelor.data;

/**
 * Immutable pair of a key type and its integer value, fixed in the constructor.
 */
public class RemoconPackageUserData{

	private int _keyType;
	private int _value;
	
	public RemoconPackageUserData(int keyType, int value){
		this._keyType = keyType;
		this._value = value;
	}

	public int get_keyType() {
		return _keyType;
	}

	public int get_value() {
		return _value;
	}
	
}
