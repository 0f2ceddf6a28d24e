/*
 * Thumbnail folder entry with an id, a data path, a folder name, a file count and a rotation
 * value, plus a file URI built from the data path.
 */
package ph.teldelor.data;

public class ThumbFolderData {
	private String id;
	private String data;
	private String foldername;
	private int filecount;
	//썸네일 이미지 회전 정보
	private int orientation;
	private String path;	
	
	public ThumbFolderData(String id, String data, String foldername, int filecount,int orientation){
		this.id = id;
		this.data = data;
		this.foldername = foldername;
		this.path = "file://" + data;
		this.filecount = filecount;
		this.orientation = orientation;
	}
	
	public String getId(){
		return this.id;
	}
	
	public void setId(String id){
		this.id = id;
	}
	
	public String getData(){
		return this.data;
	}
	
	public void setData(String data){
		this.data = data;
	}
	
	public String getFolder(){
		return foldername;
	}

	public int getCount() {
		return filecount;
	}
	
	public String getPath() {
		return path;
	}
	
	public void setCount(int filecount) {
		this.filecount = filecount;
	}
	
	public int getOrientation(){
		return orientation;
	}
	
	public void setOrientation(int orientation){
		this.orientation = orientation;
	}
}
