/*
 * Shows a loading dialog that cannot be cancelled, with a transparent window, a message and a
 * spinning progress view. The caller sets the message with setText and then shows the dialog.
 * onCreate inflates the layout, copies the stored message into the text view and starts the rotate
 * animation. dismiss stops that animation before closing.
 */
package ph.teldelor.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import ph.teldelor.R;

public class CustomProgressDialog extends ProgressDialog {
    private static final String TAG = "CustomProgressDialog";

    ProgressBar _ivLoading;
    TextView _tvLoading;
    /**
     * Read only in onCreate. A setText call made after the dialog has been created changes this
     * field but not the text on screen.
     */
    String _msg;
    Context _Context;

    public  CustomProgressDialog(Context context) {
        super(context);
        _Context = context;
    }

    /**
     * 다이얼로그 실행
     */
    public void showDialog(){
        show();
    }

    /**
     * 다이얼로그 메세지 set
     * @param str
     * @return void
     */
    public void setText(String str){
        _msg = str ;
    }

    /**
     * 다이얼로그 초기화
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The back key and outside touches cannot close it; a dismiss call is needed.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_loading);

        _ivLoading = (ProgressBar) findViewById(R.id.ivCommonloading);
        _tvLoading = (TextView) findViewById(R.id.tvCommonLoadingMsg);

        _tvLoading.setText(_msg);
        loading();
    }

    /**
     * Dialog dismiss event
     */
    @Override
    public void dismiss() {
        // The progress view is null until onCreate has run, so this check lets dismiss be called
        // on a dialog that was never shown.
        if(null != _ivLoading)
            _ivLoading.clearAnimation();
        super.dismiss();
    }

    /**
     * 로딩 animatiom
     */
    private void loading(){
        // Uses the context kept by the constructor.
        Animation imgAni =  AnimationUtils.loadAnimation(_Context, R.anim.ani_rotate);
        _ivLoading.startAnimation(imgAni);
    }
}
