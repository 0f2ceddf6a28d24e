/*
 * Plain holder for one song's row position, number, title, singer, type and love flag.
 */
package ph.teldelor.adapter;

import ph.teldelor.data.ListSongData;

public class SongInfo {
	public int mposition;
	public String msongno;
	public String mtitle;
	public String msinger;
	public String msongtype;
	public ListSongData.LoveFlag mloveop;
}
