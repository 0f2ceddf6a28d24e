/*
 * Shows a song's title card. The factory methods pack title words, singer, writer, composer and,
 * optionally, gender, key and an advertisement image path into the fragment arguments. onCreate
 * copies these into fields. onCreateView inflates the layout, scales it up on low-density screens
 * and fills the text views through the set methods. When the base class calls endAnimation, the
 * top info block enters with one of five randomly chosen animations and the bottom block with a
 * fixed one. The animations use mContext and the layouts set in onCreateView, so the view must
 * exist before endAnimation runs.
 */
package ph.teldelor.fragment.nested;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvonix.telopmanager.telop.title.TitleBaseFragment;

import java.util.ArrayList;
import java.util.Random;

import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.common.Utilities;

/**
 * Title Fragment
 */
public class TitleFragmentExt extends TitleBaseFragment {

	private final String TAG = "Music";
	
    private static final String ARG_TITLE                   = "Title";
    private static final String ARG_SINGER                  = "Singer";
    private static final String ARG_WRITER                  = "Writer";
    private static final String ARG_COMPOSER                = "Composer";
	private static final String ARG_GENDER                  = "Gender";
	private static final String ARG_KEY                     = "Key";
	private static final String ARG_ADVERTISE               = "Advertise";
	
	private RelativeLayout mRootLayout;
	
	private LinearLayout mTopInfoLayout;
	private LinearLayout mBottomInfoLayout;

	/**
	 * Title words, which setTitle joins with spaces. Every factory method stores a list, and
	 * onCreateView iterates it without a null check, so a null list passed in cannot be shown.
	 */
	private ArrayList<String> mTitleList;
	private String mSinger;
	private String mWriter;
	private String mComposer;
	private String mGender;
	private String mKey;

	private String mAdvertiseImagePath;

	private TextView mTitleTextView;
	private TextView mGenderTextView;
	private TextView mKeyTextView;
	private TextView mSingerTextView;
	private TextView mComposerAndWriterTextView;

	private FragmentActivity mContext;

	/**
	 * Set Title, Singer, Writer, Composer
	 */
	public static TitleFragmentExt newInstance(
			ArrayList<String> titleList, 
			String singer, 
			String writer, 
			String composer
	) {
		// Gender, key and advertise path are not put here, so onCreate reads them as null and
		// setGender leaves the gender view as the layout defines it.
		TitleFragmentExt fragment = new TitleFragmentExt();
		Bundle args = new Bundle();
		args.putStringArrayList(ARG_TITLE, titleList);
		args.putString(ARG_SINGER, singer);
		args.putString(ARG_WRITER, writer);
		args.putString(ARG_COMPOSER, composer);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Set Title, Singer, Writer, Composer, Gender, Key, Advertisement Image Path
	 */
	public static TitleFragmentExt newInstance(
			ArrayList<String> titleList,
			String singer,
			String writer,
			String composer,
			String gender,
			String key,
			String advertiseImgPath
	) {
		TitleFragmentExt fragment = new TitleFragmentExt();
		Bundle args = new Bundle();
		args.putStringArrayList(ARG_TITLE, titleList);
		args.putString(ARG_SINGER, singer);
		args.putString(ARG_WRITER, writer);
		args.putString(ARG_COMPOSER, composer);
		args.putString(ARG_GENDER, gender);
		args.putString(ARG_KEY, key);
		args.putString(ARG_ADVERTISE, advertiseImgPath);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	/**
	 * Set Title, Singer, Writer, Composer (default)
	 */
	public static TitleFragmentExt newInstance() {
		// An empty list and empty strings give a blank title line and an empty composer/writer
		// line, and the singer view keeps its layout text.
		TitleFragmentExt fragment = new TitleFragmentExt();
    	Bundle args = new Bundle();
    	args.putStringArrayList(ARG_TITLE, new ArrayList<String>());
    	args.putString(ARG_SINGER, "");
    	args.putString(ARG_WRITER, "");
    	args.putString(ARG_COMPOSER, "");
		fragment.setArguments(args);

    	return fragment;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Bundle.getString returns null for a key that was never put, so fields for arguments a
		// factory skipped become null instead of failing.
		if (getArguments() != null) {
    		mTitleList         = getArguments().getStringArrayList(ARG_TITLE);
    		mSinger            = getArguments().getString         (ARG_SINGER);
    		mWriter            = getArguments().getString         (ARG_WRITER);
    		mComposer          = getArguments().getString         (ARG_COMPOSER);
    		mGender            = getArguments().getString         (ARG_GENDER);
    		mKey               = getArguments().getString         (ARG_KEY);
			mAdvertiseImagePath= getArguments().getString         (ARG_ADVERTISE);
    	}
	}

	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		for(int i=0; i<mTitleList.size(); i++) {
			TjLog.d(TAG, String.format("Title[%d]: %s", i, mTitleList.get(i)));
		}
		TjLog.d(TAG, "Singer: "   + mSinger);
		TjLog.d(TAG, "Writer: "   + mWriter);
		TjLog.d(TAG, "Composer: " + mComposer);
		TjLog.d(TAG, "Gender: "   + mGender);
		TjLog.d(TAG, "Key: "      + mKey);
		TjLog.d(TAG, "AdvertiseImagePath: " + mAdvertiseImagePath);

		// mContext and the layout fields are first set here and are reused by the animation
		// methods, so endAnimation depends on this view having been created.
		mContext = getActivity();
        mRootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_music_lyric_title, container, false);	
        
		DisplayMetrics metrics = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Scale factor passed to Utilities.refreshLayout for both axes. For example, a 160 dpi
		// screen gets 2, while a 320 dpi screen keeps 1 and skips the call.
		int scaling = 1;

		// low density screens get the layout scaled up
	    if(metrics.densityDpi <= 240) {
	    	scaling = 2;
	    }
	    
	    TjLog.d("dpi : " + metrics.densityDpi);
	    
        if(scaling==2)
        	Utilities.refreshLayout(
        			mRootLayout, 
        			(float)scaling, 
        			(float)scaling);

        // The set methods below write into these views, so every lookup must run before them.
        mTopInfoLayout      = (LinearLayout) mRootLayout.findViewById(R.id.linear_music_title_top_info);
        mBottomInfoLayout   = (LinearLayout) mRootLayout.findViewById(R.id.linear_music_title_bottom_info);
        mTitleTextView      = (TextView) mRootLayout.findViewById(R.id.tv_music_title_main_title);
		mGenderTextView     = (TextView) mRootLayout.findViewById(R.id.tv_music_title_gender);
		mKeyTextView        = (TextView) mRootLayout.findViewById(R.id.tv_music_title_key);
        mSingerTextView     = (TextView) mRootLayout.findViewById(R.id.tv_music_title_singer);
        mComposerAndWriterTextView = (TextView) mRootLayout.findViewById(R.id.tv_music_title_writer_composer);
        setTitle();
		setGender();
		setKey();
        setSinger();
        setComposerAndWriter();
		setAdvertiseImage();
        return mRootLayout;
    }
	
	/**
	 * Title setting
	 */
	private void setTitle() {
		// Each word is followed by a space, so ["Love", "Song"] becomes "Love Song " with a
		// trailing space, and an empty list leaves the title blank.
		String title = "";
		
		for(int i=0; i<mTitleList.size(); i++) {
			title += mTitleList.get(i);
			title += " ";
		}
		
		mTitleTextView.setText(title);
	}

	/**
	 * Gender setting
	 */
	private void setGender() {
		// With no gender argument, the view keeps its layout text and color. A value other than
		// the three matched below is still shown, in the layout's color.
		if(mGender == null)
			return;

		if(mGender.equals("Duet")) {
			mGenderTextView.setTextColor(Color.parseColor("#ccff00"));
		}
		else if(mGender.equals("Male")) {
			mGenderTextView.setTextColor(Color.parseColor("#2ba4cc"));
		}
		else if(mGender.equals("Female")) {
			mGenderTextView.setTextColor(Color.parseColor("#ff9999"));
		}

		mGenderTextView.setText(mGender);
	}

	/**
	 * Key setting
	 */
	private void setKey() {
		// Writes the key exactly as given, with no null or empty check, unlike setGender and
		// setSinger.
		mKeyTextView.setText(mKey);
	}
	
	/**
	 * Singer setting
	 */
	private void setSinger() {
		// An empty or null singer leaves the view's layout text in place instead of clearing it.
		if(!TextUtils.isEmpty(mSinger)) {
			mSingerTextView.setText(mSinger);
		}
	}

	/**
	 * Composer and Writer information setting
	 */
	private void setComposerAndWriter() {
		// The composer comes first, and a slash is added only when both parts are present.
		// Composer "A" with writer "B" gives "A/B", writer alone gives "B", composer alone gives
		// "A", and neither gives an empty line.
		String composerAndWriter = "";
		String composer = mComposer;
		String writer = mWriter;
		
		if(TextUtils.isEmpty(composer))
			composer = "";
		
		if(!TextUtils.isEmpty(writer)) {
			if(!TextUtils.isEmpty(composer))
				composer += "/";
			composerAndWriter = composer + writer;
		}
		else {
			composerAndWriter = composer;
		}
		
		mComposerAndWriterTextView.setText(composerAndWriter);
	}

	@Override
	public void endAnimation() {
		// The visible entry animations run from this hook, while startAnimation is left empty.
		// Each call restarts the animations on the two info layouts.
		startTopInfoAnimation();
		startBottomInfoAnimation();
		startAdvertisementAnimation();
	}

	@Override
	public void startAnimation() {
	
	}

	/**
	 * Music Title Animation
	 */
	private void startTopInfoAnimation() {
		TjLog.d(TAG, "start");
		
		int[] animResArray = new int[] { 
				R.anim.anim_music_title_translate_left,
				R.anim.anim_music_title_translate_left_diagonal,
				R.anim.anim_music_title_translate_right,
				R.anim.anim_music_title_translate_right_diagonal,
				R.anim.anim_music_title_translate_top
		};
		
		Random rand = new Random();
		// nextInt(5) yields 0 to 4, so each call picks one of the five entry animations at random,
		// using a new Random every time.
		int randomIndex = rand.nextInt(animResArray.length);
		Animation animation = AnimationUtils.loadAnimation(mContext, animResArray[randomIndex]);
		mTopInfoLayout.startAnimation(animation);
	}

	/**
	 * Music Information Animation
	 */
	private void startBottomInfoAnimation() {
		// The bottom block always uses one fixed animation, unlike the random choice for the top
		// block.
		Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_music_title_translate_bottom);
		mBottomInfoLayout.startAnimation(animation);
	}

	/**
	 * Advertisement Image setting
	 */
	private void setAdvertiseImage() {
		
	}

	/**
	 * Advertisement Animation
	 */
	private void startAdvertisementAnimation() {
		
	}
}
