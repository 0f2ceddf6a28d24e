/*
 * Feeds an animated expandable list in which each group row shows a folder path and each child row
 * shows a track title, a check box and an album-art thumbnail. The constructor copies the group
 * list and the per-group child lists into the adapter's own lists, and refreshAdapter later
 * replaces them wholesale. Thumbnails decode on AsyncTasks. loadBitmap tags the ImageView with a
 * TaskTag that points at its task. cancelPotentialWork reads that tag to keep a task already
 * loading the same item or to cancel one for another item, and onPostExecute draws only if the
 * view still carries its own task. The two lists must stay aligned index by index, because child
 * lookups index _childlist by group position.
 */
package ph.teldelor.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ph.teldelor.R;
import ph.teldelor.customview.AnimatedExpandableListView;
import ph.teldelor.data.Mp3FolderData;

public class Mp3InfoAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

	String tag = "Mp3InfoAdapter";

	final private Object mDiskCacheLock = new Object();

	Context _context;
	LayoutInflater _inf;
	int _nLayout = 0;
	int _nchildLayout = 0;
	int _netStatus;
	ImageButton _btnTansfor;
	ArrayList<Mp3FolderData> _grouplist;
	ArrayList<ArrayList<Mp3FolderData>> _childlist;

	int _SELECTOR_OVER;
	int _SELECTOR_NONOVER;

	private View.OnClickListener _clickListner = null;

	public Mp3InfoAdapter(Context context, int nLayout,
			ArrayList<Mp3FolderData> arrGrouplist, int nchildLayout,
			ArrayList<ArrayList<Mp3FolderData>> arrChildlist, int netStatus) {

		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		manager.getMemoryClass();

		// Fresh lists mean later changes to the caller's lists don't reach the adapter until
		// refreshAdapter; addAll copies references, so the data objects themselves are shared.
		_grouplist = new ArrayList<Mp3FolderData>();
		_childlist = new ArrayList<ArrayList<Mp3FolderData>>();

		_context = context;
		_inf = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		_grouplist.clear();
		_grouplist.addAll(arrGrouplist);
		_childlist.clear();
		_childlist.addAll(arrChildlist);
		_netStatus = netStatus;
		_nLayout = nLayout;
		_nchildLayout = nchildLayout;

	}

	/**
	 * Holds a group row's folder label and expand icon, found once at inflation and reached again
	 * through the row's tag.
	 */
	private static class ViewWrapper {
		RelativeLayout _background = null;
		TextView _txtfolder = null;
		ImageView _ivexpand = null;

		public ViewWrapper(View v) {
			_txtfolder = (TextView) v.findViewById(R.id.txtfolder);
			_ivexpand = (ImageView) v.findViewById(R.id.ic_expand);
		}

		public TextView get_txtfolder() {
			return _txtfolder;
		}

		public void set_txtfolder(TextView _txtfolder) {
			this._txtfolder = _txtfolder;
		}

		public ImageView get_ivexpand() {
			return _ivexpand;
		}

		public void set_ivexpand(ImageView _ivexpand) {
			this._ivexpand = _ivexpand;
		}

	}

	/**
	 * Looks up each child-row view on first use and keeps it, so a recycled row doesn't search its
	 * hierarchy again.
	 */
	public static class ViewChildWrapper {

		View _base;
		CheckBox _checked = null;

		public CheckBox getChecked() {
			if (_checked == null) {
				_checked = (CheckBox) _base.findViewById(R.id.chk_mp3);
			}
			return _checked;
		}

		ImageView _icon = null;
		TextView _label = null;

		public ViewChildWrapper(View base) {
			this._base = base;
		}

		TextView getLabel() {
			if (_label == null) {
				_label = (TextView) _base.findViewById(R.id.txttitle);
			}
			return _label;
		}

		ImageView getIcon() {
			if (_icon == null) {
				_icon = (ImageView) _base.findViewById(R.id.btnmp3_subnail);
			}
			return _icon;
		}
	}

	/**
	 * The weak reference keeps the view's tag from holding a task alive; once the task is
	 * collected, getBitmapWorkerTask returns null, which cancelPotentialWork treats as no task.
	 */
	static class TaskTag {
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

		public TaskTag(BitmapWorkerTask bitmapWorkerTask) {
			bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(
					bitmapWorkerTask);
		}

		public BitmapWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference.get();
		}
	}

	/**
	 * Leaves the lists and the inflater unset; only the other constructor prepares the adapter for
	 * a list.
	 */
	public Mp3InfoAdapter() {
		super();
	}

	public int getGroupCount() {
		return _grouplist.size();
	}

	/**
	 * Throws if groupPosition has no entry in _childlist, so both lists must have the same length.
	 */
	public int getRealChildrenCount(int groupPosition) {
		return _childlist.get(groupPosition).size();
	}

	public Object getChild(int groupPosition, int childPosition) {
		return 1;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return true;
	}

	public Object getGroup(int groupPosition) {
		return _grouplist.get(groupPosition);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		ViewWrapper wrapper = null;
		View row = convertView;
		// Any exception skips the rest of the binding, and the row is returned as it stands.
		try {

			if (row == null) {
				row = _inf.inflate(_nLayout, parent, false);
				wrapper = new ViewWrapper(row);
				row.setTag(wrapper);

			} else {
				wrapper = (ViewWrapper) row.getTag();

			}
			// Both states are set because a recycled row may carry the opposite selection from
			// another group.
			if (isExpanded) {
				wrapper.get_ivexpand().setSelected(true);
			} else {
				wrapper.get_ivexpand().setSelected(false);
			}

			wrapper.get_txtfolder().setText(
					_grouplist.get(groupPosition).getPathName());

		} catch (Exception e) {

		}

		return row;

	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public class Mp3Info {
		public int mGroupPosition;
		public int mChildPosition;
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final Mp3Info mp3Info = new Mp3Info();
		mp3Info.mGroupPosition = groupPosition;
		mp3Info.mChildPosition = childPosition;
		// The task key is the child's position counted across all groups.
		int flatPosition = childPosition;
		for (int i = 0; i < groupPosition; i++) {
			flatPosition += _childlist.get(i).size();
		}
		// For groups of 3 and 5 children, child 1 of group 2 gets key 3 + 5 + 1 = 9. The key is
		// boxed because cancelPotentialWork compares it with equals.
		final Integer _posi = Integer.valueOf(flatPosition);

		ViewChildWrapper wrapper = null;

		View row = convertView;

		if (row == null) {
			row = _inf.inflate(_nchildLayout, parent, false);
			wrapper = new ViewChildWrapper(row);
			row.setTag(wrapper);

		} else {
			wrapper = (ViewChildWrapper) row.getTag();

		}

		// The check state is written both ways because a recycled row keeps the previous child's
		// state.
		if (_childlist.get(groupPosition).get(childPosition).is_blcheck()) {
			wrapper.getChecked().setChecked(true);
		} else {
			wrapper.getChecked().setChecked(false);
		}

		// The placeholder goes in first, so a recycled row doesn't show the previous track's art
		// while the new art decodes or when there is none.
		wrapper.getIcon().setImageDrawable(
				_context.getResources()
						.getDrawable(R.drawable.s05_fun_jk_music));

		if (_childlist.get(groupPosition).get(childPosition).getAlbum() != null) {
			loadBitmap(_posi, _childlist.get(groupPosition).get(childPosition)
					.getAlbum(), wrapper.getIcon());

		} else {
			// Clearing the tag drops any TaskTag, so a task still running for this view finds a
			// different task (null) on it in onPostExecute and draws nothing.
			wrapper.getIcon().setTag(null);
		}

		wrapper.getLabel().setText(
				_childlist.get(groupPosition).get(childPosition).getTitle());

		convertView = row;

		return convertView;

	}

	/**
	 * Keeps the same list objects and replaces their contents, then asks the list to rebind every
	 * row.
	 */
	public void refreshAdapter(ArrayList<Mp3FolderData> grouplist,
			ArrayList<ArrayList<Mp3FolderData>> childlist) {

		_grouplist.clear();
		_grouplist.addAll(grouplist);
		_childlist.clear();
		_childlist.addAll(childlist);

		notifyDataSetChanged();
	}

	public void setNetstatus(int status) {
		_netStatus = status;
	}

	public void setBtntransforEnable(boolean enable) {
		_btnTansfor.setSelected(enable);
	}

	/**
	 * The tag is set before execute, so by the time onPostExecute runs its identity check, the
	 * view already points at this task.
	 */
	private void loadBitmap(Integer posi, Uri resId, ImageView imageView) {
		if (cancelPotentialWork(posi, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(posi, imageView);
			final TaskTag tag = new TaskTag(task);
			imageView.setTag(tag);
			task.execute(resId);
		}
	}

	/**
	 * Decodes the image behind a content Uri off the UI thread into a thumbnail no larger than
	 * about 256 pixels per side.
	 */
	private class BitmapWorkerTask extends AsyncTask<Uri, Void, Bitmap> {

		private Integer _posi;
		private final WeakReference<ImageView> imageViewReference;

		public Integer get_posi() {
			return _posi;
		}

		public BitmapWorkerTask(Integer posi, ImageView imageView) {
			_posi = posi;
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(Uri... params) {
			AssetFileDescriptor afdOrg = null;
			try {

				final BitmapFactory.Options options = new BitmapFactory.Options();

				// A bounds-only decode fills outWidth and outHeight without allocating pixels.
				options.inJustDecodeBounds = true;
				afdOrg = _context.getContentResolver().openAssetFileDescriptor(
						params[0], "r");
				BitmapFactory.decodeFileDescriptor(afdOrg.getFileDescriptor(),
						null, options);
				// Downsample so the larger side is at most 256 pixels
				if (options.outHeight > 256 || options.outWidth > 256) {

					// For a 1000×600 image, 1000 / 256.0 = 3.9, which rounds up to a sample size
					// of 4, giving roughly 250×150.
					final int heightRatio = (int) Math.ceil(Math.max(
							options.outHeight, options.outWidth) / 256.0d);

					options.inSampleSize = heightRatio;

				} else {
					options.inSampleSize = 1;
				}

				// Must be reset, or the second decode would again return only bounds and no
				// bitmap.
				options.inJustDecodeBounds = false;

				final Bitmap ret = BitmapFactory.decodeFileDescriptor(
						afdOrg.getFileDescriptor(), null, options);
				return ret;
			} catch (Exception e) {

			} finally {
				// The descriptor is closed whether the decode succeeded or threw.
				if (afdOrg != null) {
					try {
						afdOrg.close();
					} catch (IOException e) {
					}
				}
			}

			// Reached only after an exception; onPostExecute ignores a null bitmap.
			return null;
		}

		/**
		 * The view is held weakly. If it was collected, the decode returned null, or the view now
		 * carries another task, nothing is drawn.
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			try {
				if (imageViewReference != null && bitmap != null) {
					final ImageView imageView = imageViewReference.get();
					if (imageView != null && getBitmapWorkerTask(imageView) == this) {
						imageView.setImageBitmap(bitmap);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns true when a new load should start. With no task or a finished one, the load starts;
	 * if a running task has the same key, no new load starts; if a running task has another key,
	 * it is cancelled and a load starts. For example, a row recycled from key 9 to key 2 cancels
	 * the task for 9.
	 */
	private boolean cancelPotentialWork(Integer posi, ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			if (bitmapWorkerTask.getStatus().equals(AsyncTask.Status.FINISHED)) {

			} else {
				final Integer bitmapData = bitmapWorkerTask.get_posi();
				if (posi.equals(bitmapData)) {
					return false;
				} else {

					bitmapWorkerTask.cancel(true);
				}
			}

		}
		return true;
	}

	/**
	 * Any tag that isn't a TaskTag, including null, yields null.
	 */
	private static BitmapWorkerTask getBitmapWorkerTask(ImageView v) {
		if (v != null) {
			final Object tag = v.getTag();
			if (tag instanceof TaskTag) {
				return ((TaskTag) tag).getBitmapWorkerTask();
			}
		}
		return null;
	}

}
