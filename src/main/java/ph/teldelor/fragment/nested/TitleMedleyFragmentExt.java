/*
 * Shows the title card for a medley. newInstance stores the title words, the list of singers and
 * the index of the current entry in the arguments, and onCreate reads them back. onCreateView
 * inflates the layout and joins the titles into one line. It then adds one text row per singer to
 * the bottom info layout, highlighting the row at the medley index, and scales the whole tree on
 * low-density screens. Both animation hooks are empty, so this card does not animate.
 */
package ph.teldelor.fragment.nested;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonix.telopmanager.telop.title.TitleBaseFragment;

import java.util.ArrayList;

import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.common.Utilities;

/**
 * Medley Title Fragment
 */
public class TitleMedleyFragmentExt extends TitleBaseFragment {
    
	public static final String TAG = "Music";
    
	private static final String ARG_TITLE = "Title";
    private static final String ARG_SINGER = "Singer";
    private static final String ARG_MEDLEY_INDEX = "MedleyIndex";

    private FragmentActivity mContext;

    private RelativeLayout mRootLayout;
    private TextView mTitleTextView;
    private ArrayList<String> mTitleList;
    private ArrayList<String> mSingerList;
    private LinearLayout mBottomInfoLayout;
    /**
     * Position in mSingerList of the entry to highlight. An index outside the list highlights no
     * row.
     */
    private int mMedleyIndex;
   
    /**
     * instance 생성
     */
    public static TitleMedleyFragmentExt newInstance(
    		ArrayList<String> titleList, 
    		ArrayList<String> singerList, 
    		int medleyIndex) {
    	TitleMedleyFragmentExt fragment = new TitleMedleyFragmentExt();
    	Bundle args = new Bundle();
    	args.putStringArrayList(ARG_TITLE, titleList);
    	args.putStringArrayList(ARG_SINGER, singerList);
    	args.putInt(ARG_MEDLEY_INDEX, medleyIndex);
		fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitleList = getArguments().getStringArrayList(ARG_TITLE);
            mSingerList = getArguments().getStringArrayList(ARG_SINGER);
            mMedleyIndex = getArguments().getInt(ARG_MEDLEY_INDEX);
        }
    }

    @Override
	public void startAnimation() {
		
	}
    
    
    @Override
	public void endAnimation() {
		
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
    	// Both lists must be non-null here, since they are iterated without a check. newInstance
    	// stores whatever lists the caller passes.
    	for(int i=0; i<mTitleList.size(); i++) {
    		TjLog.d(TAG, String.format("Title[%d]: %s", i, mTitleList.get(i)));
    	}
    	
    	for(int i=0; i<mSingerList.size(); i++) {
    		TjLog.d(TAG, String.format("Singer[%d]: %s", i, mSingerList.get(i)));
    	}
    	
    	TjLog.d(TAG, "MedleyIndex: " + mMedleyIndex);
    	
    	mContext = getActivity();
        mRootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_music_lyric_medley_title, container, false);	
    
		DisplayMetrics metrics = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Same rule as the single title card: at or below 240 dpi, the layout is scaled by 2 in
		// both directions.
		int scaling = 1;

		// low density screens get the layout scaled up
	    if(metrics.densityDpi <= 240) {
	    	scaling = 2;
	    }
	    
	    TjLog.d("dpi : " + metrics.densityDpi);
        
	    mTitleTextView = (TextView) mRootLayout.findViewById(R.id.tv_music_medley_title_main_title);
		mBottomInfoLayout = (LinearLayout) mRootLayout.findViewById(R.id.linear_music_medley_title_bottom_info);
		
		setTitle();
		setSinger(scaling);
		
	    // Scaling runs after setSinger, so the singer rows created there are already inside
	    // mRootLayout when it is passed to refreshLayout.
	    if(scaling==2)
        	Utilities.refreshLayout(
        			mRootLayout, 
        			(float)scaling, 
        			(float)scaling);
        
       return mRootLayout;
    }
    
    /**
     * 제목 세팅
     */
    private void setTitle() {
		// Same joining as the single title card: each word plus a trailing space, so an empty list
		// gives an empty title.
		String title = "";
		
		for(int i=0; i<mTitleList.size(); i++) {
			title += mTitleList.get(i);
			title += " ";
		}
		
		mTitleTextView.setText(title);
	}
    
    /**
     * 가수 세팅
     */
    @SuppressLint("NewApi")
	private void setSinger(int scaling) {
    	// Adds one row per singer, appended in list order after any children the layout already
    	// has. Three singers give three rows, and an empty list adds none.
    	for(int i=0; i<mSingerList.size(); i++) {
    		// Each row has a fixed width of 1100 pixels and a height that wraps its text.
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1100, LinearLayout.LayoutParams.WRAP_CONTENT);
    		
    		if(i == 0)
    			params.setMargins(10, 5, 10, 5);
    		else
    			params.setMargins(10, 5, 10, 5);
    			
    		TextView singerTextView = new TextView(mContext);
    		singerTextView.setText(mSingerList.get(i));
    		singerTextView.setTextSize(18);
    		singerTextView.setTextColor(Color.parseColor("#000000"));

    		// highlight the currently playing medley entry
    		if(mMedleyIndex == i) {
				// Only the row whose position equals mMedleyIndex gets the highlight drawable. For
				// example, index 1 with three singers marks the second row.
				singerTextView.setBackground(mContext.getResources().getDrawable(R.drawable.list_medley_bg_s));
    		}
    		
    		singerTextView.setLayoutParams(params);
    		singerTextView.setGravity(Gravity.CENTER_VERTICAL);
    		// A left padding of 90 pixels insets the name inside its row, and the gravity set
    		// above centers it vertically.
    		singerTextView.setPadding(90, 0, 0, 0);
			mBottomInfoLayout.addView(singerTextView);
		}
    }
    
}
