/*
 * Shows one quick-guide page chosen by _menu: it inflates the layout for that topic and loads the
 * matching drawable into iv_info. The image is decoded only once the ImageView has been measured,
 * through a one-shot pre-draw listener. Service notices only update the stored refresh status.
 */
package ph.teldelor.fragment.menu;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import kr.tj.modcom.socket.AbsSocketClientManager;
import kr.tj.modcom.util.TjLog;

import ph.teldelor.R;
import ph.teldelor.fragment.base.AbsMenuBaseFragment;

/**
 * The menu arrives through the constructor rather than through arguments, so the ValidFragment
 * lint check is suppressed. One re-created from saved state (rotation) has _menu NON and shows
 * the connect page until MainActivity puts its home in place.
 */
@SuppressLint("ValidFragment")
public class QuickGuideDetailFragment extends AbsMenuBaseFragment {
    private static final String tag = "SongTypeFragment";

    int info_flag;

    ImageView _iv_info;

    public QuickGuideDetailFragment() {
    }

    public QuickGuideDetailFragment(MenuList index) {
        _menu = index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(tag, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View Layout = inflater.inflate(R.layout.frag_guidedetail_connect, container, false);

        // Starts with the connection layout, so a _menu outside the four guide topics shows that
        // page.
        switch (_menu) {
            case QUICK_GUIDE_CONNECTINFO:
                Layout = inflater
                        .inflate(R.layout.frag_guidedetail_connect, container, false);
                break;
            case QUICK_GUIDE_SONGINFO:
                Layout = inflater
                        .inflate(R.layout.frag_guidedetail_search, container, false);
                break;
            case QUICK_GUIDE_AUTHINFO:
                Layout = inflater
                        .inflate(R.layout.frag_guidedetail_auth, container, false);
                break;
            case QUICK_GUIDE_SUPPLYINFO:
                Layout = inflater
                        .inflate(R.layout.frag_guidedetail_update, container, false);
                break;
        }

        _mainActivity.setCurrentMenu(this, _mainActivity.getResources().getString(R.string.strtitle_guide));

        // Each of the four layouts must contain iv_info, because initevent loads the image into
        // it.
        _iv_info = (ImageView) Layout.findViewById(R.id.iv_info);
        initevent();

        return Layout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void recieveFromSocket(int reqCode,
                                  AbsSocketClientManager.CallBackData callBackData) {

    }

    @Override
    public void recieveFromService(int reqCode, Object obj) {

        if (reqCode == 0) {

            int result = (Integer) obj;

            // Statuses 7 and 1 are only recorded here; this page has nothing to reload.
            if (result == 7 || result == 1) {

                if (result == _bfRefreshStatus) {
                    return;
                }

                _bfRefreshStatus = result;
            }
        }

    }


    private void initevent() {

        try {
            // Looks the drawable up by name; the connection image is the default when _menu is
            // none of the four topics, and getIdentifier returns 0 if no drawable has that name.
            int imagesrc =
                    _mainActivity.getResources().getIdentifier("@drawable/s02_sub_quick_connect_detail", "drawable",
                            _mainActivity.getPackageName());


            switch (_menu) {
                case QUICK_GUIDE_CONNECTINFO:
                    imagesrc = _mainActivity.getResources()
                            .getIdentifier("@drawable/s02_sub_quick_connect_detail", "drawable",
                                    _mainActivity.getPackageName());

                    break;
                case QUICK_GUIDE_SONGINFO:

                    imagesrc = _mainActivity.getResources()
                            .getIdentifier("@drawable/s02_sub_quick_songsearch_detail", "drawable",
                                    _mainActivity.getPackageName());

                    break;
                case QUICK_GUIDE_AUTHINFO:

                    imagesrc = _mainActivity.getResources()
                            .getIdentifier("@drawable/s02_sub_quick_newsongcertify_detail", "drawable",
                                    _mainActivity.getPackageName());
                    break;
                case QUICK_GUIDE_SUPPLYINFO:
                    imagesrc = _mainActivity.getResources()
                            .getIdentifier("@drawable/s02_sub_quick_newsongsupply_detail", "drawable",
                                    _mainActivity.getPackageName());
                    break;
            }

            // The try covers only the lookup and registering the listener; the decode itself runs
            // later in onPreDraw, outside this handler.
            setScaledImage(_iv_info, imagesrc);


        } catch (Exception e) {
            TjLog.d(e.getMessage());
        }


    }

    private void setScaledImage(final ImageView iv, final int resId) {
        iv.getViewTreeObserver().addOnPreDrawListener(

                new ViewTreeObserver.OnPreDrawListener() {

                    public boolean onPreDraw() {

                        // Removing the listener first makes the decode run once, not on every
                        // frame.
                        iv.getViewTreeObserver().removeOnPreDrawListener(this);

                        // Read here rather than in onCreateView because the view has only been
                        // measured by the time it is about to draw.
                        int imageViewHeight = iv.getMeasuredHeight();
                        int imageViewWidth = iv.getMeasuredWidth();

                        iv.setImageBitmap(decodeSampledBitmapFromResource(getResources(), resId,
                                imageViewWidth, imageViewHeight));

                        // Returning true lets the current frame draw.
                        return true;

                    }
                });
    }

    private static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int requestedWidth,
                                                          int requestedHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's width and height into options without allocating
        // pixels; the second pass decodes using the sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, requestedWidth, requestedHeight);

        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * The result becomes options.inSampleSize; a value of 1 decodes every pixel, so the requested
     * size does not change the decoded bitmap.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int requestedWidth, int requestedHeight) {

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        // Images are always decoded at full size
        return 1;
    }
}
