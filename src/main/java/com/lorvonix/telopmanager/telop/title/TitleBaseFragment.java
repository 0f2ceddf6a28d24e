/*
 * Base fragment for a title card, with animation hooks that do nothing here, plus the callback
 * interface TitleImage uses to build, attach and detach title fragments and to report music-state
 * codes.
 */
package com.lorvonix.telopmanager.telop.title;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class TitleBaseFragment extends Fragment {
	public interface ITitleFragmentGenerator {
		TitleBaseFragment createTitleFragment();
		TitleBaseFragment createTitleFragment(ArrayList<String> aTitle, String aSinger, String aWriter,  String aComposer);
		TitleBaseFragment createTitleMedleyFragment(ArrayList<String> aTitle, ArrayList<String> aSinger, int index);
		void attachTitleBaseFragmentToActivity(TitleBaseFragment titleFragment);
		void detachTitleBaseFragmentToActivity(TitleBaseFragment titleFragment);
		void onTransferMusicState(int a_Message);
	}
    /**
     * Both hooks are empty here, and subclasses override them; TitleImage calls only endAnimation,
     * just before it hides the title.
     */
    public void startAnimation(){

    }
    public void endAnimation() {

    }
}
