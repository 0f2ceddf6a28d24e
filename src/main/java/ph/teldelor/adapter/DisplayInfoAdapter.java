/*
 * Renders FunBoardData entries as rows showing the first text, the play time in seconds, a color
 * swatch, border and effect icons, and a delete button. The adapter keeps its own _mData list,
 * which starts empty and is separate from the list handed to the ArrayAdapter superclass. getCount
 * and getView read only _mData, so rows appear only after notifyDataSetChanged(objects) copies
 * entries into it. Each row's delete button uses the caller's listener and carries the entry's idx
 * as its tag, so the listener knows which entry to remove.
 */
package ph.teldelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ph.teldelor.R;
import ph.teldelor.data.FunBoardData;

public class DisplayInfoAdapter extends ArrayAdapter<FunBoardData> {
    private View.OnClickListener _clickListner = null;
    private Context _mContext;
    private ArrayList<FunBoardData> _mData;
    private LayoutInflater _mInflater;
    private int _mLayoutID;

    public DisplayInfoAdapter(Context context, int layoutResId, ArrayList<FunBoardData> objects, View.OnClickListener clickListner) {
        super(context, layoutResId, objects);
        this._mContext = context;
        this._mInflater = LayoutInflater.from(this._mContext);
        this._mLayoutID = layoutResId;
        // Starts empty rather than using objects; the constructor's list reaches only the
        // superclass.
        this._mData = new ArrayList<>();
        // Shared by the delete button of every row.
        this._clickListner = clickListner;
    }

    /**
     * Caches a row's views: each getter runs findViewById only on first request and reuses the
     * stored reference afterwards.
     */
    private static class ViewWrapper {
        View _base;
        TextView _label1 = null;
        TextView _time = null;
        View _color = null;
        ImageView _border = null;
        ImageView _effect = null;
        ImageButton _btnrecentdisp_del = null;

        public ViewWrapper(View base) {
            this._base = base;
        }

        TextView getLabel1() {
            if (this._label1 == null) {
                this._label1 = (TextView) this._base.findViewById(R.id.txttitle1);
            }
            return this._label1;
        }

        TextView getPlayTime() {
            if (this._time == null) {
                this._time = (TextView) this._base.findViewById(R.id.vdisplayinfo_playtime);
            }
            return this._time;
        }

        View getBoardColor() {
            if (this._color == null) {
                this._color = this._base.findViewById(R.id.vdisplayinfo_color);
            }
            return this._color;
        }

        ImageView getBoardBorder() {
            if (this._border == null) {
                this._border = (ImageView) this._base.findViewById(R.id.vdisplayinfo_border);
            }
            return this._border;
        }

        ImageView getBoardEffect() {
            if (this._effect == null) {
                this._effect = (ImageView) this._base.findViewById(R.id.vdisplayinfo_effect);
            }
            return this._effect;
        }

        ImageButton getRecentDispDel() {
            if (this._btnrecentdisp_del == null) {
                this._btnrecentdisp_del = (ImageButton) this._base.findViewById(R.id.btnrecentdisp_del);
            }
            return this._btnrecentdisp_del;
        }
    }

    /**
     * Replaces the rows with copies of the given entries and triggers a redraw; the caller's list
     * object itself is not stored.
     */
    public void notifyDataSetChanged(ArrayList<FunBoardData> objects) {
        this._mData.clear();
        this._mData.addAll(objects);
        super.notifyDataSetChanged();
    }

    /**
     * Delegates to ArrayAdapter, which searches the list passed to the constructor, not _mData.
     * The returned index lines up with rows only when both lists hold the same entries in the same
     * order.
     */
    @Override
    public int getPosition(FunBoardData item) {
        return super.getPosition(item);
    }

    /**
     * Counts _mData, not the superclass list, so this is 0 until notifyDataSetChanged(objects) has
     * been called.
     */
    public int getCount() {
        return this._mData.size();
    }

    /**
     * Reuses the recycled view's holder when one exists, then binds text, delete tag, color,
     * border and effect for the entry at position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewWrapper wrapper;
        if (convertView == null) {
            convertView = this._mInflater.inflate(this._mLayoutID, parent, false);
            wrapper = new ViewWrapper(convertView);
            convertView.setTag(wrapper);
        } else {
            wrapper = (ViewWrapper) convertView.getTag();
        }
        wrapper.getLabel1().setText(this._mData.get(position).get_disp_cont1());
        // Shows the time over two lines; for example, 15 becomes "15" with "Sec" on the line
        // below.
        wrapper.getPlayTime().setText(String.valueOf(this._mData.get(position).get_playtime()) + "\nSec");
        wrapper.getRecentDispDel().setOnClickListener(this._clickListner);
        // The idx tag lets the shared listener identify the entry whose delete button was pressed.
        wrapper.getRecentDispDel().setTag(this._mData.get(position).get_idx());
        // Color codes 0 to 7 each map to one swatch color. Any other code sets nothing, so a
        // recycled row keeps the color of the entry it showed before.
        switch (this._mData.get(position).get_color_code()) {
            case 0:
                wrapper.getBoardColor().setBackgroundColor(this._mContext.getResources().getColor(R.color.colorfun_board_effect_btn_white));
                break;
            case 1:
                wrapper.getBoardColor().setBackgroundColor(this._mContext.getResources().getColor(R.color.colorfun_board_effect_btn_sky));
                break;
            case 2:
                wrapper.getBoardColor().setBackgroundColor(this._mContext.getResources().getColor(R.color.colorfun_board_effect_btn_pink));
                break;
            case 3:
                wrapper.getBoardColor().setBackgroundColor(this._mContext.getResources().getColor(R.color.colorfun_board_effect_btn_yellow));
                break;
            case 4:
                wrapper.getBoardColor().setBackgroundColor(this._mContext.getResources().getColor(R.color.colorfun_board_effect_btn_green));
                break;
            case 5:
                wrapper.getBoardColor().setBackgroundColor(this._mContext.getResources().getColor(R.color.colorfun_board_effect_btn_red));
                break;
            case 6:
                wrapper.getBoardColor().setBackgroundColor(this._mContext.getResources().getColor(R.color.colorfun_board_effect_btn_purple));
                break;
            case 7:
                wrapper.getBoardColor().setBackgroundColor(this._mContext.getResources().getColor(R.color.colorfun_board_effect_btn_orange));
                break;
        }
        // Border code 0 shows the circle icon and 1 the square; any other value leaves the image
        // unchanged.
        byte border = this._mData.get(position).get_border_code();
        if (border != 0) {
            if (border == 1) {
                wrapper.getBoardBorder().setImageDrawable(this._mContext.getResources().getDrawable(R.drawable.s02_sub_sign_square_s));
            }
        } else {
            wrapper.getBoardBorder().setImageDrawable(this._mContext.getResources().getDrawable(R.drawable.s02_sub_sign_circle_s));
        }
        // Effect codes 0 to 4 select the none, blink, up, down and typing icons in that order. Any
        // other code leaves the previous image in place.
        byte effect = this._mData.get(position).get_effect_code();
        if (effect != 0) {
            if (effect != 1) {
                if (effect != 2) {
                    if (effect != 3) {
                        if (effect == 4) {
                            wrapper.getBoardEffect().setImageDrawable(this._mContext.getResources().getDrawable(R.drawable.s02_sub_sign_typing_s));
                        }
                    } else {
                        wrapper.getBoardEffect().setImageDrawable(this._mContext.getResources().getDrawable(R.drawable.s02_sub_sign_down_s));
                    }
                } else {
                    wrapper.getBoardEffect().setImageDrawable(this._mContext.getResources().getDrawable(R.drawable.s02_sub_sign_up_s));
                }
            } else {
                wrapper.getBoardEffect().setImageDrawable(this._mContext.getResources().getDrawable(R.drawable.s02_sub_sign_blink_s));
            }
        } else {
            wrapper.getBoardEffect().setImageDrawable(this._mContext.getResources().getDrawable(R.drawable.s02_sub_sign_none_s));
        }
        return convertView;
    }
}
