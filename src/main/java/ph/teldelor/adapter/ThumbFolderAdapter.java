/*
 * Binds folder rows to a list or grid. Each cell shows the folder name with its item count and a
 * thumbnail that is decoded in the background. getView reuses cells through a ViewWrapper kept in
 * the cell's tag, sets a placeholder icon, then calls loadBitmap. loadBitmap asks
 * cancelPotentialWork whether the ImageView already has a running task for the same position and
 * path; if it does not, a new BitmapWorkerTask is tagged on the ImageView and started. The task
 * downsamples the image so its longer side is near 256px, rotates it by the row's orientation and
 * sets it on the view if the view is still reachable. _mData is filled only by
 * notifyDataSetChanged(ArrayList).
 */
package ph.teldelor.adapter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ph.teldelor.R;
import ph.teldelor.common.ExifManager;
import ph.teldelor.data.ThumbFolderData;

public class ThumbFolderAdapter extends ArrayAdapter<ThumbFolderData> {

    Drawable _DrawAddBackground;
    Drawable _SELECTOR_CHECK;
    Drawable _SELECTOR_NONCHECK;

    Button _btnTansfor;

    private EditText _textView;
    private Context _mContext;
    private LayoutInflater _mInflater;
    private int _mLayoutID;
    private ArrayList<ThumbFolderData> _mData;

    public ThumbFolderAdapter(Context pContext, int pLayoutResourceId, ArrayList<ThumbFolderData> objects) {
        super(pContext, pLayoutResourceId, objects);
        _mContext = pContext;
        _mInflater = LayoutInflater.from(pContext);
        _mLayoutID = pLayoutResourceId;

        // Starts empty whatever was passed in, so getCount is 0 until
        // notifyDataSetChanged(ArrayList) supplies rows.
        _mData = new ArrayList<ThumbFolderData>();
    }

    public void notifyDataSetChanged(ArrayList<ThumbFolderData> data) {
        // Copies the given rows, so later changes to the caller's list do not show until the next
        // call.
        _mData.clear();
        _mData.addAll(data);

        super.notifyDataSetChanged();
    }

    @Override
    public int getPosition(ThumbFolderData item) {
        // Returns -1 when the item is not in _mData. Equality is whatever ThumbFolderData.equals
        // defines.
        return _mData.indexOf(item);
    }

    @Override
    public int getCount() {
        return _mData.size();
    }

    @Override
    public ThumbFolderData getItem(int position) {
        return _mData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 매 getView 호출시 convertView가 자동으로 전달이 되기때문에, 최초생성시에만 해당 convertView를 생성 후 컴포넌트들의 ID를 리턴받도록합니다.
        ViewWrapper tmpViewWrapper = null;
        if (convertView == null) {
            convertView = _mInflater.inflate(_mLayoutID, parent, false);
            tmpViewWrapper = new ViewWrapper(convertView);
            convertView.setTag(tmpViewWrapper);
        } else {
            tmpViewWrapper = (ViewWrapper) convertView.getTag();
        }

        // The row's path is treated as a content Uri. doInBackground opens it through the
        // ContentResolver.
        final Uri imageUri = Uri.parse(_mData.get(position).getPath());

        // Builds the label as folder name followed by count in parentheses, for example
        // "Trips(12)".
        final String sdata = _mData.get(position).getFolder() + "(" + _mData.get(position).getCount() + ")";//_mData와 View(행위젯)와 연결
        tmpViewWrapper.getTextview().setText(sdata);//_mData와 View(행위젯)와 연결
        // The placeholder is set before the async load so a recycled cell does not keep showing
        // the previous row's thumbnail while the new one decodes.
        tmpViewWrapper.getImage().setImageDrawable(_mContext.getResources().getDrawable(R.drawable.s02_sub_folder));
        loadBitmap(position, imageUri, tmpViewWrapper.getImage(), _mData.get(position).getOrientation());

        return convertView;
    }

    private void loadBitmap(Integer position, Uri imageUri, ImageView pImage, int oriint) {

        // A new task starts unless one is still running for this same position and path on this ImageView.
        if (cancelPotentialWork(position, pImage, oriint)) {
            BitmapWorkerTask task = new BitmapWorkerTask(position, pImage, oriint);
            TaskTag taskTag = new TaskTag(task);
            // The ImageView's own tag, separate from the cell's ViewWrapper tag, holds the task so
            // the next bind of this view can find it.
            pImage.setTag(taskTag);
            task.execute(imageUri);
        }
    }

    /**
     * Returns true when a new task must be started: the view has no task, its task has finished or
     * been collected, or the stale task has just been cancelled.
     */
    private boolean cancelPotentialWork(Integer position, ImageView pImage, int oriint) {
        final BitmapWorkerTask task = getBitmapWorkerTask(pImage);

        if (task != null) {
            // A finished task is ignored. An unfinished one for another position or another path
            // is stale (a recycled cell or a refreshed list), so it is cancelled and its
            // onPostExecute never runs.
            if (!task.getStatus().equals(AsyncTask.Status.FINISHED)) {
                // Comparing the path as well as the position catches a list refresh that put a
                // different image at the same index.
                if (position.equals(task.get_posi()) && _mData.get(position).getPath().equals(task._path))
                    return false;
                else
                    task.cancel(true);
            }
        }

        return true;
    }

    /**
     * Returns null when the tag is not a TaskTag, for example a fresh view, or when the weakly
     * held task has already been collected.
     */
    private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Object tag = imageView.getTag();
            if (tag instanceof TaskTag) {
                final TaskTag taskTag = (TaskTag) tag;
                return taskTag.getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * listview(그리드) 아이템 안의 컴포넌트 뷰들을 매번 다시 찾지 않아도 (성능 빠르게) 할 수 있도록 하기 위해
     * ViewWapper라는 이름으로  멤버 변수를 가지고 findViewById를 각 뷰를 찾는 클래스 하나를 만듭니다.
     * getTag()와 setTag()로 View에 부가 정보(멤버 변수)를 하나 붙이고, 그 멤버 변수에 찾아놓은
     * 각 뷰의 객체를 할당합니다.
     */
    public static class ViewWrapper {
        TextView _tvfolder = null;
        ImageView _imgview = null;

        View _base;

        public ViewWrapper(View base) {
            this._base = base;
        }

        /**
         * Looks up the view on the first call and caches it for every later bind of the same cell.
         */
        ImageView getImage() {
            if (_imgview == null) {
                _imgview = (ImageView) _base.findViewById(R.id.imgFolderview);
            }
            return (_imgview);
        }

        public TextView getTextview(){
            if (_tvfolder == null) {
                _tvfolder = (TextView) _base.findViewById(R.id.tvfoldername);
            }
            return (_tvfolder);
        }
    }

    private class BitmapWorkerTask extends AsyncTask<Uri, Void, Bitmap> {

        private Integer _posi;
        private int _oriint;
        private String _path;
        /**
         * Held weakly so a pending decode does not keep a discarded cell's view in memory.
         */
        private final WeakReference<ImageView> imageViewReference;

        public Integer get_posi() {
            return _posi;
        }

        public BitmapWorkerTask(Integer position, ImageView imageView, int oriint) {
            _posi = position;
            // Snapshots the path on the UI thread at creation. cancelPotentialWork compares it
            // against the current row to detect a refresh.
            _path = _mData.get(position).getPath();
            imageViewReference = new WeakReference<ImageView>(imageView);
            _oriint = oriint;
        }

        @Override
        protected Bitmap doInBackground(Uri... imageUri) {

            Bitmap bitmap = null;
            AssetFileDescriptor afd = null;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first pass reads only the image's width and height, without allocating
                // pixel memory.
                options.inJustDecodeBounds = true;
                afd = _mContext.getContentResolver().openAssetFileDescriptor(imageUri[0], "r");
                BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, options);

                // downsample so the longer side stays near 256px
                int scale = 1;
                if (options.outHeight > 256 || options.outWidth > 256) {
                    // Worked example: a 4000x3000 image gives ceil(4000/256) = 16, so the decode
                    // is roughly 250x188. Images at or under 256px on both sides keep a scale of
                    // 1.
                    scale = (int) Math.ceil((double) Math.max(options.outHeight, options.outWidth) / (double) 256);
                }

                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;

                bitmap = BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, options);
                // Rotation uses the orientation value stored on the row when the task was created.
                bitmap = ExifManager.GetRotatedBitmap(bitmap, _oriint);
            }
            catch (Exception e1) {
                // Any failure, such as an unreadable Uri or a decode error, yields null, so
                // onPostExecute leaves the placeholder in place.
                bitmap = null;
            }
            finally {
                // Closing in finally releases the descriptor on both success and failure. Errors
                // from close are ignored.
                if (afd != null) {
                    try {
                        afd.close();
                    }
                    catch (Exception e2) {
                    }
                }
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            try {
                // Runs on the UI thread. It sets the bitmap only when one was decoded and the
                // ImageView has not been collected.
                if (imageViewReference != null && bitmap != null) {
                    final ImageView imageView = imageViewReference.get();
                    if (imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Wraps the task in a weak reference so the view's tag does not keep a finished task alive.
     * Once the task is collected, the view counts as free for a new load.
     */
    static class TaskTag {
        private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        public TaskTag(BitmapWorkerTask bitmapWorkerTask) {
            bitmapWorkerTaskReference =
                    new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }
}
