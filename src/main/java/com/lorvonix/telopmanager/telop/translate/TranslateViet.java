package com.lorvonix.telopmanager.telop.translate;

public class TranslateViet {
	// 베트남 두글자 문자의 갯수를 체크해 주는 함수
	// vowel : 모음
	// tone  : 성조기호
	public static int ChkVietnamCharCnt(int vowel, int tone) {

		int Letter = GetVowelLetterIndex(vowel);
		if (Letter >= 0) {
			// 모음기호에 해당되는 letter가 있으며...
			int Mark = GetToneMarkIndex(tone);
			if (Mark >= 0) {
				// 모음 + 성조기호 조합이 폰트에 존재하는 경우 2글자로 처리해야 함.
				return 2;
			}
		}
		return 1;
	}

	// 베트남어 v_priority 기호별 index 정의
	public class VIETNAM_TONE_MARK_IDX {
		public static final int COMMING_ACUTE = 0;
		public static final int COMMING_GRAVE = 1;
		public static final int COMMING_HOOK = 2;
		public static final int COMMING_TILDE = 3;
		public static final int COMMING_GOT_BELOW = 4;
	}

	// 베트남 모음 문자코드를 0 ~ 23 사이의 Mapping Index로 변환
	// Input : 학습모음 문자 Code
	// Ouput : 0 ~ 23 Mapping Index, 모음이 아니면 -1
	static int GetVowelLetterIndex(int letter) 
	{
		int letter_idx = -1;
		switch (letter) 
		{
		case 'A':
			letter_idx = 0;
			break;
		case 'a':
			letter_idx = 1;
			break;
		case 0xc3:
			letter_idx = 2;
			break;
		case 0xe3:
			letter_idx = 3;
			break;
		case 0xc2:
			letter_idx = 4;
			break;
		case 0xe2:
			letter_idx = 5;
			break;
		case 'E':
			letter_idx = 6;
			break;
		case 'e':
			letter_idx = 7;
			break;
		case 0xca:
			letter_idx = 8;
			break;
		case 0xea:
			letter_idx = 9;
			break;
		case 'I':
			letter_idx = 10;
			break;
		case 'i':
			letter_idx = 11;
			break;
		case 'O':
			letter_idx = 12;
			break;
		case 'o':
			letter_idx = 13;
			break;
		case 0xd4:
			letter_idx = 14;
			break;
		case 0xf4:
			letter_idx = 15;
			break;
		case 0xd5:
			letter_idx = 16;
			break;
		case 0xf5:
			letter_idx = 17;
			break;
		case 'U':
			letter_idx = 18;
			break;
		case 'u':
			letter_idx = 19;
			break;
		case 0xdd:
			letter_idx = 20;
			break;
		case 0xfd:
			letter_idx = 21;
			break;
		case 'Y':
			letter_idx = 22;
			break;
		case 'y':
			letter_idx = 23;
			break;
		default:
			letter_idx = -1;
			break;
		}
		return letter_idx;
	}

	// 베트남 성조기호 문자코드를 0 ~ 4 사이의 Mapping Index로 변환
	static int GetToneMarkIndex(int toneMark) 
	{
		int mark_idx = -1;

		switch (toneMark) 
		{
		case 0xcc:
			mark_idx = VIETNAM_TONE_MARK_IDX.COMMING_GRAVE;
			break;
		case 0xd2:
			mark_idx = VIETNAM_TONE_MARK_IDX.COMMING_HOOK;
			break;
		case 0xec:
			mark_idx = VIETNAM_TONE_MARK_IDX.COMMING_ACUTE;
			break;
		case 0xf2:
			mark_idx = VIETNAM_TONE_MARK_IDX.COMMING_GOT_BELOW;
			break;
		case 0xde:
			mark_idx = VIETNAM_TONE_MARK_IDX.COMMING_TILDE;
			break;
		default:
			mark_idx = -1;
			break;
		}
		return mark_idx;
	}
}
