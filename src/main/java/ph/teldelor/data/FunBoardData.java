package ph.teldelor.data;

/**
 * Mutable holder for one display message: an identifier, text, color, effect and border codes as
 * single bytes, and a play time. Every field except the identifier has a setter.
 */
public class FunBoardData {

	private String _idx;
	private String _disp_cont1;
	private byte _color_code;
	private byte _effect_code;
	private byte _border_code;
	private int _playtime;
	
	/**
	 * Leaves the identifier null, and it has no setter, so an instance built this way keeps a null
	 * identifier; text stays null and the numbers stay zero.
	 */
	public FunBoardData(){
		
	}
	
	/**
	 * Each code is a signed byte, so only values from -128 to 127 fit.
	 */
	public FunBoardData(String idx, String disp_cont1, byte color_code, byte effect_code, byte border_code,int playtime) {
		this._idx = idx;
		this._disp_cont1 = disp_cont1;
		this._color_code = color_code;
		this._effect_code = effect_code;
		this._border_code = border_code;
		this._playtime = playtime;
	}
	
	public String get_disp_cont1() {
		return _disp_cont1;
	}
	public void set_disp_cont1(String disp_cont1) {
		this._disp_cont1 = disp_cont1;
	}
	public byte get_color_code() {
		return _color_code;
	}
	public void set_color_code(byte color_code) {
		this._color_code = color_code;
	}
	public byte get_effect_code() {
		return _effect_code;
	}
	public void set_effect_code(byte effect_code) {
		this._effect_code = effect_code;
	}
	public byte get_border_code() {
		return _border_code;
	}
	public void set_border_code(byte border_code) {
		this._border_code = border_code;
	}
	public int get_playtime() {
		return _playtime;
	}
	public void set_playtime(int playtime) {
		this._playtime = playtime;
	}
	public String get_idx() {
		return _idx;
	}
	
}
