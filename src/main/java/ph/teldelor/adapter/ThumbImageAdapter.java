/*
 * Binds image rows to a list or grid. Each cell shows a check box for the row's selection state
 * and a thumbnail that is decoded in the background. getView reuses cells through a ViewWrapper in
 * the cell's tag, resets the image to a placeholder, then calls loadBitmap. A BitmapWorkerTask is
 * started unless the ImageView's tagged task is still running for the same position and path. The
 * task downsamples to about 256px, applies the row's orientation, and sets the result if the view
 * is still reachable. getCount and getPosition read _mData, which notifyDataSetChanged(ArrayList)
 * fills. getItem is not overridden, so it reads the list given to the constructor.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ph.teldelor.R;
import ph.teldelor.common.ExifManager;
import ph.teldelor.data.ThumbImageData;

public class ThumbImageAdapter extends ArrayAdapter<ThumbImageData> {

    Drawable _DrawAddBackground;
    Drawable _SELECTOR_CHECK;
    Drawable _SELECTOR_NONCHECK;

    Button _btnTansfor;

    private EditText _textView;
    private Context _mContext;
    private LayoutInflater _mInflater;
    private int _mLayoutID;
    private ArrayList<ThumbImageData> _mData;

    public ThumbImageAdapter(Context pContext, int pLayoutResourceId, ArrayList<ThumbImageData> objects) {
        super(pContext, pLayoutResourceId, objects);
        _mContext = pContext;
        _mInflater = LayoutInflater.from(pContext);
        _mLayoutID = pLayoutResourceId;

        // Stays empty until notifyDataSetChanged(ArrayList), so nothing is drawn before that first
        // call.
        _mData = new ArrayList<ThumbImageData>();
    }

    public void notifyDataSetChanged(ArrayList<ThumbImageData> data) {
        // Replaces the rows with a copy. An empty list clears the grid.
        _mData.clear();
        _mData.addAll(data);

        super.notifyDataSetChanged();
    }

    @Override
    public int getPosition(ThumbImageData item) {
        // Returns -1 for an item not in _mData, using ThumbImageData.equals.
        return _mData.indexOf(item);
    }

    @Override
    public int getCount() {
        return _mData.size();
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

        final Uri imageUri = Uri.parse(_mData.get(position).getPath());

        // The check state is applied on every bind because a recycled cell still carries the
        // previous row's state.
        tmpViewWrapper.getCheckImage().setChecked(_mData.get(position).getCheckedState());
        // Resetting to the placeholder first keeps an old thumbnail from flashing in a reused cell
        // until the new decode arrives.
        tmpViewWrapper.getImage().setImageDrawable(_mContext.getResources().getDrawable(R.drawable.s02_sub_image));
        loadBitmap(position, imageUri, tmpViewWrapper.getImage(), _mData.get(position).getOrientation());

        return convertView;
    }

    private void loadBitmap(Integer position, Uri imageUri, ImageView pImage, int oriint) {

        // Skipped only when a task for this same position and path is still running on this ImageView.
        if (cancelPotentialWork(position, pImage, oriint)) {
            BitmapWorkerTask task = new BitmapWorkerTask(position, pImage, oriint);
            TaskTag taskTag = new TaskTag(task);
            // Stored on the ImageView, not the cell, so cancelPotentialWork can find the task on
            // the next bind of this view.
            pImage.setTag(taskTag);
            task.execute(imageUri);
        }
    }

    /**
     * Returns false only to keep a running task that already matches this row. In every other case
     * the caller starts a new task.
     */
    private boolean cancelPotentialWork(Integer position, ImageView pImage, int oriint) {
        final BitmapWorkerTask task = getBitmapWorkerTask(pImage);

        if (task != null) {
            // A task that is not finished and is for another position or another path is stale (a
            // recycled cell or a refreshed list). It is cancelled, so its onPostExecute never runs.
            if (!task.getStatus().equals(AsyncTask.Status.FINISHED)) {
                // The path check tells a list refresh apart from a plain rebind, since the same
                // index can now hold a different image.
                if (position.equals(task.get_posi()) && _mData.get(position).getPath().equals(task._path))
                    return false;
                else
                    task.cancel(true);
            }
        }

        return true;
    }

    /**
     * Yields null when the view has never been tagged with a TaskTag or the weakly held task is
     * gone.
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
        CheckBox _chkimage = null;

        ImageView _imgview = null;
        View _base;

        public ViewWrapper(View base) {
            this._base = base;
        }

        ImageView getImage() {
            if (_imgview == null) {
                _imgview = (ImageView) _base.findViewById(R.id.chkPhotoview);
            }
            return (_imgview);
        }
        /**
         * Found once per cell and cached, like getImage.
         */
        public CheckBox getCheckImage() {
            if (_chkimage == null) {
                _chkimage = (CheckBox) _base.findViewById(R.id.chkPhoto);
            }

            return (_chkimage);
        }
    }

    private class BitmapWorkerTask extends AsyncTask<Uri, Void, Bitmap> {

        private Integer _posi;
        private int _oriint;
        private String _path;
        /**
         * A weak reference lets a discarded cell's view be collected while its decode is still
         * running.
         */
        private final WeakReference<ImageView> imageViewReference;

        public Integer get_posi() {
            return _posi;
        }

        public BitmapWorkerTask(Integer position, ImageView imageView, int oriint) {
            _posi = position;
            // Records the row's path at start, on the UI thread, for the later stale-task
            // comparison.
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
                // The bounds-only decode fills outWidth and outHeight without building a bitmap.
                options.inJustDecodeBounds = true;
                afd = _mContext.getContentResolver().openAssetFileDescriptor(imageUri[0], "r");
                BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, options);

                // downsample so the longer side stays near 256px
                int scale = 1;
                if (options.outHeight > 256 || options.outWidth > 256) {
                    // For example, 1000x600 gives ceil(1000/256) = 4, so the decode is about
                    // 250x150. Scale stays 1 when both sides are 256 or less.
                    scale = (int) Math.ceil((double) Math.max(options.outHeight, options.outWidth) / (double) 256);
                }

                options.inSampleSize = scale;
                options.inJustDecodeBounds = false;

                bitmap = BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, options);
                bitmap = ExifManager.GetRotatedBitmap(bitmap, _oriint);
            }
            catch (Exception e1) {
                // Any exception ends in null, which leaves the placeholder showing.
                bitmap = null;
            }
            finally {
                // The descriptor is closed whether decoding succeeded or not. A failed close is
                // ignored.
                if (afd != null) {
                    try {
                        afd.close();
                    } catch (Exception e2) {
                    }
                }
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            try {
                // Skips a null result and a view that has already been collected. This runs on the
                // UI thread.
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
     * Weak, so tagging a view does not stop a completed task from being collected.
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
