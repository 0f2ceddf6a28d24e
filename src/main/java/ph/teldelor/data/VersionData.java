/*
 * Immutable pair of an ad version string and a model version string, set only in the constructor.
 */
package ph.teldelor.data;

public class VersionData {
	private String _adVersion;
	private String _modelVersion;
	
	public VersionData(String adVersion, String modelVersion) {
		_adVersion = adVersion;
		_modelVersion = modelVersion;
	}
	
	public String getAdVer(){
		return _adVersion;
	}
	
	public String getModelVer(){
		return _modelVersion;
	}
}
