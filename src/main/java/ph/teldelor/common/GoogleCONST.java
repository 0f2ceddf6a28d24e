/*
 * Provides fixed category and action labels for analytics events.
 */
package ph.teldelor.common;

/**
 * The action values start with an underscore, so GA_CATEGORY_VOLDOWN + GA_ACTION_FAIL gives
 * "볼륨다운_실패".
 */
public final class GoogleCONST {

	/** 프로그램다운로드 */
	public static final String GA_CATEGORY_PRODOWN = "프로그램다운";
	
	/** 볼륨인증 */
	public static final String GA_CATEGORY_VOLAUTH = "볼륨인증";

	/** 볼륨다운로드 */
	public static final String GA_CATEGORY_VOLDOWN = "볼륨다운";
	
	/** 볼륨공급 */
	public static final String GA_CATEGORY_VOLSUPPLY = "볼륨공급";
	
	/** 취소 */
	public static final String GA_ACTION_CANCEL = "_취소";
	
	/** 성공 */
	public static final String GA_ACTION_SUCCESS = "_성공";
	
	/** 실패 */
	public static final String GA_ACTION_FAIL = "_실패";
	
}
