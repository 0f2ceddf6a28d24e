/*
 * Immutable triple of a model serial, a model name and a volume folder name; the no-argument
 * constructor sets all three to empty strings rather than null.
 */
package ph.teldelor.data;

public class ModelData {
	private String _modelserial;
	private String _modelname;
	private String _volfolder;

	public ModelData() {
		_modelserial = "";
		_modelname = "";
		_volfolder = "";
	}
	
	public ModelData(String serial, String name, String volfolder) {
		_modelserial = serial;
		_modelname = name;
		_volfolder = volfolder;
	}

	public String getSerialNo() {
		return _modelserial;
	}

	public String getModelName() {
		return _modelname;
	}
	
	public String getVolFolder() { return _volfolder; }
}
