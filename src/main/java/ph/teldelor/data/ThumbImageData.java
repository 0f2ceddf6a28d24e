package ph.teldelor.data;

/**
 * One image of the picker grid. id is the MediaStore row id; it is not kept.
 */
public class ThumbImageData {
	private String data;
	private boolean checked;
	// degrees, from ExifManager.GetExifOrientation
	private int orientation;
	private String path;

	public ThumbImageData(String id, String data, boolean checked, int orientation){
		this.data = data;
		this.path = "file://" + data;
		this.checked = checked;
		this.orientation = orientation;
	}

	public String getData(){
		return this.data;
	}

	public String getPath() {
		return path;
	}

	public boolean getCheckedState(){
		return checked;
	}

	public void setCheckedState(boolean checked){
		this.checked = checked;
	}

	public int getOrientation(){
		return orientation;
	}
}
