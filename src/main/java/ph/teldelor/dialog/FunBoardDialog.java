/*
 * A dialog fragment where the user composes a message for an electronic board, picks a text
 * colour, a border shape, a display effect and a play time of 5, 10 or 15, previews the colour and
 * border on an EditText and a background view, and sends the result. All colour, border, effect
 * and action buttons share one click listener that dispatches by view id, writes the chosen code
 * into a single shared FunBoardData and moves the selected state among buttons. The byte overloads
 * and setFontStyleColor only redraw the screen from codes that the DisplayInfoDialog callback has
 * already copied into that object. Sending reads the text and play time, stores the data through
 * SQLiteHandler when the network status is 7, and wraps it in a DispElectBoard packet for
 * requestToKaraoke. onCreateView must run before any handler, because initevent creates _boarddata
 * there.
 */
package ph.teldelor.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Toast;

import java.util.Random;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.socket.packet.structs.DispElectBoard;
import kr.tj.modcom.socket.packet.structs.i.IRequestPacket;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.customview.CenteredIconButton;
import ph.teldelor.data.FunBoardData;
import ph.teldelor.db.SQLiteHandler;
import ph.teldelor.dialog.base.AbsMenuBaseDialogFragment;
import ph.teldelor.listener.OnSingleClickListener;

/**
 * Suppresses lint's ValidFragment check, which flags fragments with constructors that take
 * arguments, such as the two-argument constructor below.
 */
@SuppressLint("ValidFragment")
public class FunBoardDialog extends AbsMenuBaseDialogFragment {
    /**
     * Log tag shared by the Log.d and TjLog.d calls in this class.
     */
    private final static String	tag="FunFragment";
    Button _btnreserve_close;
    CenteredIconButton _btn_currentmsg, _btn_trans;
    View 			_view_textbackground;
    EditText		_tvdisp_cont1;

    ImageButton _btnfun_boardeffect_color_red,  _btnfun_boardeffect_color_orange,  _btnfun_boardeffect_color_yellow,
            _btnfun_boardeffect_color_green,_btnfun_boardeffect_color_sky,_btnfun_boardeffect_color_pink,
            _btnfun_boardeffect_color_purple,_btnfun_boardeffect_color_white,_btnfun_boardeffect_color_random;

    ImageButton _btnfun_boardeffect_line_circle,_btnfun_boardeffect_line_heart;

    ImageButton _btnfun_boardeffect_effect_blink,_btnfun_boardeffect_effect_maskup,_btnfun_boardeffect_effect_maskdown,
            _btnfun_boardeffect_effect_typing,_btnfun_boardeffect_effect_none;


    RadioButton _rdofun_boardeffect_time_5,_rdofun_boardeffect_time_10,_rdofun_boardeffect_time_15;

    int index1, index2;
    int length1, length2;

    private byte _colorcode=0;						// 기본 0으로 설정

    /**
     * Colour codes stored in FunBoardData and sent in the packet; each value is also the case
     * label setFontStyleColor uses to restore it, e.g. COLOR_RED is 5 and case 5 paints red.
     */
    private final byte COLOR_RED=5,COLOR_ORANGE=7,COLOR_YELLOW=3,COLOR_GREEN=4, COLOR_SKY=1,COLOR_PINK=2,COLOR_PURPLE=6,COLOR_WHITE=0;

    /**
     * Border codes; setStyleBoard(byte) switches on these same values to restore the selection.
     */
    private final byte LINE_CIRCLE=0, LINE_HEART=1;

    /**
     * Effect codes; being final bytes with constant initialisers, they can serve as case labels in
     * setStyleEffect(byte).
     */
    private final byte EFFECT_NONE=0, EFFECT_BLINK=1, EFFECT_MASKUP=2, EFFECT_MASKDOWN=3, EFFECT_TYPING=4;

    String str1 = "";
    String str2 = "";

    /**
     * The one model object for the whole dialog, created in initevent and then mutated in place by
     * the click handler, the DisplayInfoDialog callback and sendBoardInfo; every send reuses it.
     */
    FunBoardData _boarddata;

    /**
     * Assigned only in the two-argument constructor; the empty constructor leaves it null.
     */
    InputFilter specialCharacterFilter;

    /**
     * No-argument constructor, as the framework needs when it recreates a fragment; it sets up
     * neither the base state nor the input filter.
     */
    public FunBoardDialog() {
    }

    @SuppressLint("ValidFragment")
    public FunBoardDialog(Context mContext, int dlg) {
        // Hands the context and dlg value to the base class, which supplies _mainActivity used
        // throughout.
        super(mContext, dlg);

        // Rejects a whole inserted chunk if any character in it is a UTF-16 surrogate half or in
        // the OTHER_SYMBOL category; returning "" replaces the insertion with nothing, returning
        // null keeps it as typed. Example: pasting "hi☺" drops all three characters, because '☺'
        // is OTHER_SYMBOL.
        specialCharacterFilter = new InputFilter(){
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Scans only source[start, end), the text being inserted, so text already in the
                // field is never rechecked.
                for(int i = start; i < end; ++i){

                    int type = Character.getType(source.charAt(i));


                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL)
                    {
                        // One toast per rejected insertion, and then the method returns at once.
                        Toast.makeText(_mainActivity, "Not Support Emoji", Toast.LENGTH_SHORT).show();
                        return "";
                    }

                }
                return null;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_fun_board, container, false);


        Log.d(tag,"onCreateView");
        // Closing just dismisses; nothing is sent or saved.
        _btnreserve_close = (Button)view.findViewById(R.id.btndialog_close);
        _btnreserve_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });



        _view_textbackground =(View)view.findViewById((R.id.view_textbackground));
        _tvdisp_cont1=(EditText) view.findViewById(R.id.tvdisp_cont1);
        // setFilters replaces the whole filter array, so any filter set earlier on this field,
        // such as a maxLength from the layout, no longer applies.
        _tvdisp_cont1.setFilters(new InputFilter[] { specialCharacterFilter });

        _btn_trans = (CenteredIconButton)view.findViewById(R.id.btn_trans);
        _btn_currentmsg = (CenteredIconButton)view.findViewById(R.id.btn_currentmsg);

        // Both action buttons go through _btnClickListener and are told apart by view id.
        _btn_trans.setOnClickListener(_btnClickListener);
        _btn_currentmsg.setOnClickListener(_btnClickListener);

        _btnfun_boardeffect_color_red=(ImageButton)view.findViewById(R.id.btnfun_boardeffect_color_red);
        _btnfun_boardeffect_color_orange=(ImageButton)view.findViewById(R.id.btnfun_boardeffect_color_orange);
        _btnfun_boardeffect_color_yellow=(ImageButton)view.findViewById(R.id.btnfun_boardeffect_color_yellow);
        _btnfun_boardeffect_color_green=(ImageButton)view.findViewById(R.id.btnfun_boardeffect_color_green);
        _btnfun_boardeffect_color_sky=(ImageButton)view.findViewById(R.id.btnfun_boardeffect_color_sky);
        _btnfun_boardeffect_color_pink=(ImageButton)view.findViewById(R.id.btnfun_boardeffect_color_pink);
        _btnfun_boardeffect_color_purple=(ImageButton)view.findViewById(R.id.btnfun_boardeffect_color_purple);
        _btnfun_boardeffect_color_white=(ImageButton)view.findViewById(R.id.btnfun_boardeffect_color_white);
        _btnfun_boardeffect_color_random=(ImageButton)view.findViewById(R.id.btnfun_boardeffect_color_random);

        _btnfun_boardeffect_color_red.setOnClickListener(_btnClickListener);
        _btnfun_boardeffect_color_orange.setOnClickListener(_btnClickListener);
        _btnfun_boardeffect_color_yellow.setOnClickListener(_btnClickListener);
        _btnfun_boardeffect_color_green.setOnClickListener(_btnClickListener);
        _btnfun_boardeffect_color_sky.setOnClickListener(_btnClickListener);
        _btnfun_boardeffect_color_pink.setOnClickListener(_btnClickListener);
        _btnfun_boardeffect_color_purple.setOnClickListener(_btnClickListener);
        _btnfun_boardeffect_color_white.setOnClickListener(_btnClickListener);
        _btnfun_boardeffect_color_random.setOnClickListener(_btnClickListener);


        _btnfun_boardeffect_line_circle=(ImageButton)view.findViewById(R.id.btnfun_boardeffect_line_circle);
        _btnfun_boardeffect_line_heart=(ImageButton)view.findViewById(R.id.btnfun_boardeffect_line_heart);

        _btnfun_boardeffect_line_circle.setOnClickListener(_btnClickListener);
        _btnfun_boardeffect_line_heart.setOnClickListener(_btnClickListener);

        _btnfun_boardeffect_effect_blink=(ImageButton)view.findViewById(R.id.btnfun_boardeffect_effect_blink);
        _btnfun_boardeffect_effect_maskup=(ImageButton)view.findViewById(R.id.btnfun_boardeffect_effect_maskup);
        _btnfun_boardeffect_effect_maskdown=(ImageButton)view.findViewById(R.id.btnfun_boardeffect_effect_maskdown);
        _btnfun_boardeffect_effect_typing=(ImageButton)view.findViewById(R.id.btnfun_boardeffect_effect_typing);
        _btnfun_boardeffect_effect_none=(ImageButton)view.findViewById(R.id.btnfun_boardeffect_effect_none);

        _btnfun_boardeffect_effect_blink.setOnClickListener(_btnClickListener);
        _btnfun_boardeffect_effect_maskup.setOnClickListener(_btnClickListener);
        _btnfun_boardeffect_effect_maskdown.setOnClickListener(_btnClickListener);
        _btnfun_boardeffect_effect_typing.setOnClickListener(_btnClickListener);
        _btnfun_boardeffect_effect_none.setOnClickListener(_btnClickListener);

        _rdofun_boardeffect_time_5=(RadioButton)view.findViewById(R.id.rdofun_boardeffect_time_5);
        _rdofun_boardeffect_time_10=(RadioButton)view.findViewById(R.id.rdofun_boardeffect_time_10);
        _rdofun_boardeffect_time_15=(RadioButton)view.findViewById(R.id.rdofun_boardeffect_time_15);


        // Checked by default to agree with the play time of 10 that initevent gives the new
        // FunBoardData.
        _rdofun_boardeffect_time_10.setChecked(true);

        // Must follow every findViewById above, since initevent selects buttons and sets the
        // border background.
        initevent();


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    /**
     * Resets the model to empty text, codes 0 and play time 10, and marks the circle border and
     * the no-effect button; code 0 is LINE_CIRCLE and EFFECT_NONE, so screen and model agree,
     * though no colour button starts out selected.
     */
    private void initevent()
    {
        _boarddata =new FunBoardData("", "", (byte) 0, (byte) 0, (byte) 0, 10);

        _btnfun_boardeffect_line_circle.setSelected(true);
        setBoardLine(R.drawable.bitmap_s02_textfield_circle);
        _btnfun_boardeffect_effect_none.setSelected(true);

    }
    /**
     * Hides the soft keyboard using the EditText's window token; each style setter calls this
     * first, so choosing a style also puts the keyboard away.
     */
    private void closekeyboard()
    {
        InputMethodManager inputMethodManager = (InputMethodManager) _mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(_tvdisp_cont1.getWindowToken(), 0);
    }

    /**
     * Acts like a radio group: clears the selected state of all nine colour buttons, random
     * included, then selects only the one passed in.
     */
    private void setStyleColor(ImageButton imgbtn)
    {
        closekeyboard();
        _btnfun_boardeffect_color_red.setSelected(false);
        _btnfun_boardeffect_color_red.setSelected(false);
        _btnfun_boardeffect_color_orange.setSelected(false);
        _btnfun_boardeffect_color_yellow.setSelected(false);
        _btnfun_boardeffect_color_green.setSelected(false);
        _btnfun_boardeffect_color_sky.setSelected(false);
        _btnfun_boardeffect_color_pink.setSelected(false);
        _btnfun_boardeffect_color_purple.setSelected(false);
        _btnfun_boardeffect_color_white.setSelected(false);
        _btnfun_boardeffect_color_random.setSelected(false);

        imgbtn.setSelected(true);
    }
    /**
     * Picks a colour at random; nextInt(8) yields 0 to 7, and each case index equals the colour
     * code it stores. Example: ri = 7 stores COLOR_ORANGE (7), paints the text orange and selects
     * the orange button, so the random button itself ends up deselected.
     */
    private void setrandomColor()
    {
        Random r = new Random();
        int ri = r.nextInt(8);
        // Logs the drawn index, which equals the stored colour code.
        TjLog.d(tag, String.valueOf(ri));

        switch (ri)
        {
            case 0:
                _boarddata.set_color_code(COLOR_WHITE);
                setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_white));
                setStyleColor(_btnfun_boardeffect_color_white);
                break;
            case 1:
                _boarddata.set_color_code(COLOR_SKY);
                setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_sky));
                setStyleColor(_btnfun_boardeffect_color_sky);
                break;

            case 2:
                _boarddata.set_color_code(COLOR_PINK);
                setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_pink));
                setStyleColor(_btnfun_boardeffect_color_pink);

                break;

            case 3:
                _boarddata.set_color_code(COLOR_YELLOW);
                setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_yellow));
                setStyleColor(_btnfun_boardeffect_color_yellow);

                break;

            case 4:
                _boarddata.set_color_code(COLOR_GREEN);
                setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_green));
                setStyleColor(_btnfun_boardeffect_color_green);
                break;

            case 5:
                _boarddata.set_color_code(COLOR_RED);
                setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_red));
                setStyleColor(_btnfun_boardeffect_color_red);

                break;
            case 6:
                _boarddata.set_color_code(COLOR_PURPLE);
                setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_purple));
                setStyleColor(_btnfun_boardeffect_color_purple);
                break;
            case 7:
                _boarddata.set_color_code(COLOR_ORANGE);
                setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_orange));
                setStyleColor(_btnfun_boardeffect_color_orange);
                break;
        }
    }

    /**
     * Display-only restore: sets the text colour and button selection for a colour code without
     * writing to _boarddata; a code outside 0 to 7 matches no case and leaves the previous colour
     * and selection on screen.
     */
    private void setFontStyleColor(byte colorcode)
    {

        switch (colorcode)
        {
            case 0:
                setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_white));
                setStyleColor(_btnfun_boardeffect_color_white);
                break;
            case 1:
                setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_sky));
                setStyleColor(_btnfun_boardeffect_color_sky);
                break;

            case 2:
                setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_pink));
                setStyleColor(_btnfun_boardeffect_color_pink);

                break;

            case 3:
                setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_yellow));
                setStyleColor(_btnfun_boardeffect_color_yellow);

                break;

            case 4:
                setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_green));
                setStyleColor(_btnfun_boardeffect_color_green);
                break;

            case 5:
                setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_red));
                setStyleColor(_btnfun_boardeffect_color_red);

                break;
            case 6:
                setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_purple));
                setStyleColor(_btnfun_boardeffect_color_purple);
                break;
            case 7:
                setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_orange));
                setStyleColor(_btnfun_boardeffect_color_orange);
                break;
        }
    }
    /**
     * Maps a clicked effect button id to its code and writes it to _boarddata; an id not listed
     * here leaves all five buttons deselected and the stored code unchanged.
     */
    private void setStyleEffect(int resid)
    {
        closekeyboard();

        _btnfun_boardeffect_effect_blink.setSelected(false);
        _btnfun_boardeffect_effect_maskup.setSelected(false);
        _btnfun_boardeffect_effect_maskdown.setSelected(false);
        _btnfun_boardeffect_effect_typing.setSelected(false);
        _btnfun_boardeffect_effect_none.setSelected(false);

        switch (resid) {

            case R.id.btnfun_boardeffect_effect_blink:
                _btnfun_boardeffect_effect_blink.setSelected(true);
                _boarddata.set_effect_code(EFFECT_BLINK);
                break;
            case R.id.btnfun_boardeffect_effect_maskup:
                _btnfun_boardeffect_effect_maskup.setSelected(true);
                _boarddata.set_effect_code(EFFECT_MASKUP);
                break;
            case R.id.btnfun_boardeffect_effect_maskdown:
                _btnfun_boardeffect_effect_maskdown.setSelected(true);
                _boarddata.set_effect_code(EFFECT_MASKDOWN);
                break;
            case R.id.btnfun_boardeffect_effect_typing:
                _btnfun_boardeffect_effect_typing.setSelected(true);
                _boarddata.set_effect_code(EFFECT_TYPING);
                break;
            case R.id.btnfun_boardeffect_effect_none:
                _btnfun_boardeffect_effect_none.setSelected(true);
                _boarddata.set_effect_code(EFFECT_NONE);
                break;
        }
    }
    /**
     * Display-only counterpart used on restore: reselects the button for an effect code and does
     * not touch _boarddata; an unknown code leaves all effect buttons deselected.
     */
    private void setStyleEffect(byte effectcode)
    {
        closekeyboard();

        _btnfun_boardeffect_effect_blink.setSelected(false);
        _btnfun_boardeffect_effect_maskup.setSelected(false);
        _btnfun_boardeffect_effect_maskdown.setSelected(false);
        _btnfun_boardeffect_effect_typing.setSelected(false);
        _btnfun_boardeffect_effect_none.setSelected(false);

        switch (effectcode) {

            case EFFECT_BLINK:
                _btnfun_boardeffect_effect_blink.setSelected(true);
                break;
            case EFFECT_MASKUP:
                _btnfun_boardeffect_effect_maskup.setSelected(true);
                break;
            case EFFECT_MASKDOWN:
                _btnfun_boardeffect_effect_maskdown.setSelected(true);
                break;
            case EFFECT_TYPING:
                _btnfun_boardeffect_effect_typing.setSelected(true);
                break;
            case EFFECT_NONE:
                _btnfun_boardeffect_effect_none.setSelected(true);
                break;
        }
    }

    /**
     * Maps a clicked border button id to LINE_CIRCLE or LINE_HEART, stores it and swaps the
     * preview background drawable to match.
     */
    private void setStyleBoard(int resid)
    {

        closekeyboard();
        _btnfun_boardeffect_line_circle.setSelected(false);
        _btnfun_boardeffect_line_heart.setSelected(false);

        switch(resid)
        {
            case R.id.btnfun_boardeffect_line_circle:
                _boarddata.set_border_code(LINE_CIRCLE);
                _btnfun_boardeffect_line_circle.setSelected(true);
                setBoardLine(R.drawable.bitmap_s02_textfield_circle);
                break;
            case R.id.btnfun_boardeffect_line_heart:
                _boarddata.set_border_code(LINE_HEART);
                _btnfun_boardeffect_line_heart.setSelected(true);
                setBoardLine(R.drawable.bitmap_s02_textfield_heart);
                break;
        }
    }
    /**
     * Restore variant: reselects the border button and background for a stored code without
     * writing it back; any other code leaves both buttons deselected and the background unchanged.
     */
    private void setStyleBoard(byte linecode)
    {
        closekeyboard();
        _btnfun_boardeffect_line_circle.setSelected(false);
        _btnfun_boardeffect_line_heart.setSelected(false);

        switch(linecode)
        {
            case LINE_CIRCLE:
                _btnfun_boardeffect_line_circle.setSelected(true);
                setBoardLine(R.drawable.bitmap_s02_textfield_circle);
                break;
            case LINE_HEART:
                _btnfun_boardeffect_line_heart.setSelected(true);
                setBoardLine(R.drawable.bitmap_s02_textfield_heart);
                break;

        }
    }

    private void setTextAnimaition(int aninimid)
    {

        Animation animation = AnimationUtils.loadAnimation(_mainActivity, aninimid);

        _tvdisp_cont1.clearAnimation();
        _tvdisp_cont1.startAnimation(animation);
    }

    /**
     * Takes a resolved ARGB colour, not a resource id; callers pass the result of
     * getResources().getColor.
     */
    private void setTextColor(int colortype)
    {
        _tvdisp_cont1.setTextColor(colortype);
    }

    /**
     * Sets the preview's frame by drawable resource id, either the circle or the heart field.
     */
    private void setBoardLine(int contextid)
    {
        _view_textbackground.setBackgroundResource(contextid);
    }

    /**
     * Shared dispatcher for every button except close. Each colour case stores the code, paints
     * the text and then updates the selection, in that order; border and effect ids are passed on
     * to the int overloads.
     */
    OnSingleClickListener _btnClickListener=new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {

            switch (v.getId())
            {
                case R.id.btn_currentmsg:

                    // Opens the stored-message dialog as a child fragment; a choice made there
                    // comes back through mCallbackListener.onClick.
                    new DisplayInfoDialog(mCallbackListener).show(getChildFragmentManager(), "DisplayInfoDialog");


                    break;

                case R.id.btn_trans:

                    // Reads the current text and play time and sends them; see sendBoardInfo.
                    sendBoardInfo();

                    break;


                case R.id.btnfun_boardeffect_color_red:
                    _boarddata.set_color_code(COLOR_RED);
                    setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_red));
                    setStyleColor(_btnfun_boardeffect_color_red);
                    break;
                case R.id.btnfun_boardeffect_color_orange:
                    _boarddata.set_color_code(COLOR_ORANGE);
                    setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_orange));
                    setStyleColor(_btnfun_boardeffect_color_orange);
                    break;
                case R.id.btnfun_boardeffect_color_yellow:
                    _boarddata.set_color_code(COLOR_YELLOW);
                    setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_yellow));
                    setStyleColor(_btnfun_boardeffect_color_yellow);

                    break;
                case R.id.btnfun_boardeffect_color_green:
                    _boarddata.set_color_code(COLOR_GREEN);
                    setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_green));
                    setStyleColor(_btnfun_boardeffect_color_green);
                    break;
                case R.id.btnfun_boardeffect_color_sky:
                    _boarddata.set_color_code(COLOR_SKY);
                    setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_sky));
                    setStyleColor(_btnfun_boardeffect_color_sky);
                    break;
                case R.id.btnfun_boardeffect_color_pink:
                    _boarddata.set_color_code(COLOR_PINK);
                    setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_pink));
                    setStyleColor(_btnfun_boardeffect_color_pink);
                    break;
                case R.id.btnfun_boardeffect_color_purple:
                    _boarddata.set_color_code(COLOR_PURPLE);
                    setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_purple));
                    setStyleColor(_btnfun_boardeffect_color_purple);
                    break;
                case R.id.btnfun_boardeffect_color_white:
                    _boarddata.set_color_code(COLOR_WHITE);
                    setTextColor(getResources().getColor(R.color.colorfun_board_effect_btn_white));
                    setStyleColor(_btnfun_boardeffect_color_white);
                    break;
                case R.id.btnfun_boardeffect_color_random:
                    // Stores its own random code, so the random button never stores a value of its
                    // own.
                    setrandomColor();
                    break;


                case R.id.btnfun_boardeffect_line_circle:
                case R.id.btnfun_boardeffect_line_heart:
                    // Passes the view id on so setStyleBoard(int) can tell circle from heart.
                    setStyleBoard(v.getId());
                    break;


                case R.id.btnfun_boardeffect_effect_blink:
                case R.id.btnfun_boardeffect_effect_maskup:
                case R.id.btnfun_boardeffect_effect_maskdown:
                case R.id.btnfun_boardeffect_effect_typing:
                case R.id.btnfun_boardeffect_effect_none:
                    setStyleEffect(v.getId());
                    break;



            }

        }
    };
    /**
     * Loads a message chosen in DisplayInfoDialog: copies all five fields into the existing
     * _boarddata instead of replacing it, then redraws the screen from the data. A play time of 5
     * or 15 checks its own radio, and any other value checks 10; e.g. a stored 20 shows the 10
     * radio, and sendBoardInfo then overwrites the 20 with 10.
     */
    DisplayInfoDialog.CallBackListener mCallbackListener=new DisplayInfoDialog.CallBackListener() {
        @Override
        public void onClick(View v, FunBoardData data) {
            _boarddata.set_disp_cont1(data.get_disp_cont1());
            _boarddata.set_color_code(data.get_color_code());
            _boarddata.set_border_code(data.get_border_code());
            _boarddata.set_effect_code(data.get_effect_code());
            _boarddata.set_playtime(data.get_playtime());

            // Filters on the view also run on setText, so restored text containing a rejected
            // character becomes empty and the toast appears.
            _tvdisp_cont1.setText(data.get_disp_cont1());

            if(data.get_playtime() == 5) {
                _rdofun_boardeffect_time_5.setChecked(true);
            } else if(data.get_playtime() == 15)
                _rdofun_boardeffect_time_15.setChecked(true);
            else
                _rdofun_boardeffect_time_10.setChecked(true);

            // Runs after the fields are copied, because these methods only update the screen and
            // leave _boarddata as it is.
            setFontStyleColor(data.get_color_code());
            setStyleBoard(data.get_border_code());
            setStyleEffect(data.get_effect_code());
        }
    };
    /**
     * Text and play time are read only here, at send time, since no listener tracks the EditText
     * or the radio buttons.
     */
    private void sendBoardInfo()
    {
        // 전광판 문구
        _boarddata.set_disp_cont1(_tvdisp_cont1.getText().toString());

        // 선택한 표시시간
        int playtimepoint = _rdofun_boardeffect_time_5.isChecked() ? 5 : _rdofun_boardeffect_time_15.isChecked() ? 15 : 10;
        // Chooses 5 or 15 if that radio is checked and 10 otherwise, so even with no radio checked
        // the play time is 10.
        _boarddata.set_playtime(playtimepoint);

        // 네트워크 상태가 7이면 db에 저장한 후 패킷을 전송한다.
        if(_mainActivity.getNetStatus() == 7)
        {
            // When the network status is 7 the message is sent only after the insert succeeds; if
            // it fails, a toast appears and nothing is sent.
            if(SQLiteHandler.getInstance(_mainActivity).insertBoardMsg(_boarddata)) {
                sendBoard(_boarddata);
            }
            else
                Toast.makeText(_mainActivity, _mainActivity.getResources().getString(R.string.strtoast_common_funboard_trans_fail), Toast.LENGTH_SHORT).show();
        }
        else {
            // Any other network status sends at once with no stored copy.
            sendBoard(_boarddata);
        }
    }
    private void sendBoard(FunBoardData boarddata)
    {
        // Logs all five fields joined by underscores, in the same order as the packet below.
        TjLog.d(tag, boarddata.get_disp_cont1()+"_"+boarddata.get_color_code()+"_"+boarddata.get_effect_code()+"_"+boarddata.get_border_code()+"_"+boarddata.get_playtime());
        // The argument order, with effect before border, must match the DispElectBoard
        // constructor, which differs from the order of the setters above.
        sendPakcet(new DispElectBoard(boarddata.get_disp_cont1(),
                boarddata.get_color_code(),
                boarddata.get_effect_code(),
                boarddata.get_border_code(),
                boarddata.get_playtime()));
    }
    /**
     * Every packet from this dialog goes through requestToKaraoke with the same fixed arguments, 0
     * and 7510.
     */
    private void sendPakcet(IRequestPacket packet) {

        _mainActivity.requestToKaraoke(0, 7510, packet);

    }

    Handler h1 = new Handler(),h2 = new Handler();

    boolean isEnd1=true;
    boolean isEnd2=true;
    /**
     * Left empty: this dialog does nothing with service messages.
     */
    @Override
    public void recieveFromService(int cmd, Object data) {

    }

    /**
     * Left empty: socket replies to the sent packet are not handled here.
     */
    @Override
    public void recieveFromSocket(int cmd, AbsSocketClientManager.CallBackData data) {

    }
}
