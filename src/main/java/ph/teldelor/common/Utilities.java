/*
 * Gathers Android UI and file helpers: a recursive font setter, a byte-size formatter, a
 * file-to-Uri converter and a recursive layout scaler. setGlobalFont and refreshLayout both walk a
 * view tree depth first. They act on the children of the view passed in, not on that view itself.
 * convertToStringRepresentation picks a unit from the K, M, G and T constants and hands the
 * division and text layout to format.
 */
package ph.teldelor.common;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

public class Utilities {

	private static final long K = 1024;
	private static final long M = K * K;
	private static final long G = M * K;
	private static final long T = G * K;
	
	/**
	 * Applies SANS_SERIF to every TextView below view, buttons included; a null or non-group view
	 * is left as is.
	 */
	public static void setGlobalFont(View view) {
		if (view != null) {
			if (view instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) view;
				int vgCnt = vg.getChildCount();
				for (int i = 0; i < vgCnt; i++) {
					View v = vg.getChildAt(i);
					if (v instanceof TextView) {
						((TextView) v).setTypeface(Typeface.SANS_SERIF); // 폰트변경
					}
					if (v instanceof Button) {
						((Button) v).setTypeface(Typeface.SANS_SERIF); // 폰트변경
					}
					setGlobalFont(v);
				}
			}
		}
	}
	
	/**
	 * 이 빌더는 파일 크기를 바이트 크기의 문자열 표현을 제공합니다 기가 바이트, 메가 바이트, 킬로 바이트, 또는 바이트하다.
	 * 
	 * @param value
	 *            발생 문자열 표현에 대한 파일 크기입니다. 음수 값 또는 0으로 반환 인수 예외가 발생합니다.
	 * @return file 크기 문자열 표현입니다.
	 */
	public static String convertToStringRepresentation(final long value) {
		// Dividers run from largest to smallest, so the first one not above value picks the unit:
		// 1536 stops at K and gives "1.5 KB", and 1023 falls to 1 and gives "1023.0 B".
		final long[] dividers = new long[] { T, G, M, K, 1 };
		final String[] units = new String[] { "TB", "GB", "MB", "KB", "B" };
		if (value < 1)
			throw new IllegalArgumentException("Invalid file size: " + value);
		String result = null;
		for (int i = 0; i < dividers.length; i++) {
			final long divider = dividers[i];
			if (value >= divider) {
				result = format(value, divider, units[i]);
				break;
			}
		}
		return result;
	}

	private static String format(final long value, final long divider,
			final String unit) {
		final double result = divider > 1 ? (double) value / (double) divider
				: (double) value;
		// String.format uses the default locale, so the decimal mark may be a comma.
		return String.format("%.1f %s", result, unit);
	}

	public static Uri changeUri(Context context, String path) {
		// Below API 24 a plain file Uri is returned. From 24 on, FileProvider needs a provider
		// declared with the authority of the package name plus ".fileprovider", whose paths cover
		// the file.
		File file = new File(path);

		// 안드로이드 버전 낮을 경우
		if (Build.VERSION.SDK_INT < 24) {
			return Uri.fromFile(file);
		} else {
			return FileProvider.getUriForFile(context, context.getPackageName()
					+ ".fileprovider", file);
		}
	}

	/**
	 * Multiplies the sizes and margins of every descendant by the scales, and each call compounds,
	 * so running it twice on one tree with 1.5 scales by 2.25. Casts truncate: a height of 15 at
	 * 1.5 becomes 22.
	 */
	public static void refreshLayout(ViewGroup root, float xScale, float yScale) {
		int count = root.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = root.getChildAt(i);
			// 하위 뷰그룹을 재귀호츨
			if (view instanceof ViewGroup) {
				refreshLayout((ViewGroup) view, xScale, yScale);
			}

			ViewGroup.LayoutParams params = view.getLayoutParams();

			// The params are cast to the parent's own LayoutParams type; relative parents get all
			// four margins scaled, frame parents only the top margin, drawer parents no margins.
			if (view.getParent() instanceof RelativeLayout) {
				RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) params;
				relativeParams.leftMargin = (int) (relativeParams.leftMargin * xScale);
				relativeParams.rightMargin = (int) (relativeParams.rightMargin * xScale);
				relativeParams.topMargin = (int) (relativeParams.topMargin * yScale);
				relativeParams.bottomMargin = (int) (relativeParams.bottomMargin * yScale);

				// MATCH_PARENT(-1)와 WRAP_CONTENT(-2)는 그대로 둠
				if (relativeParams.height != -1 && relativeParams.height != -2)
					relativeParams.height = (int) (relativeParams.height * yScale);
				if (relativeParams.width != -1 && relativeParams.width != -2)
					relativeParams.width = (int) (relativeParams.width * xScale);
			} else if (view.getParent() instanceof FrameLayout) {
				FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams) params;
				frameParams.topMargin = (int) (frameParams.topMargin * yScale);

				// MATCH_PARENT(-1)와 WRAP_CONTENT(-2)는 그대로 둠
				if (frameParams.height != -1 && frameParams.height != -2)
					frameParams.height = (int) (frameParams.height * yScale);
				if (frameParams.width != -1 && frameParams.width != -2)
					frameParams.width = (int) (frameParams.width * xScale);
			} else if (view.getParent() instanceof DrawerLayout) {
				DrawerLayout.LayoutParams drawerParams = (DrawerLayout.LayoutParams) params;

				// MATCH_PARENT(-1)와 WRAP_CONTENT(-2)는 그대로 둠
				if (drawerParams.height != -1 && drawerParams.height != -2)
					drawerParams.height = (int) (drawerParams.height * yScale);
				if (drawerParams.width != -1 && drawerParams.width != -2)
					drawerParams.width = (int) (drawerParams.width * xScale);
			} else {
				// 다른 레이아웃인 경우 처리

				// MATCH_PARENT(-1), WRAP_CONTENT(-2)와 0은 그대로 둠
				if (params.height != -1 && params.height != 0 && params.height != -2)
					params.height = (int) (params.height * yScale);
				if (params.width != -1 && params.width != 0 && params.width != -2)
					params.width = (int) (params.width * xScale);

			}
		}
	}
}
