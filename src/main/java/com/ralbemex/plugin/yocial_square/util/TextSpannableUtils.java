/*
 * Builds styled text by placing Android spans over ranges of a string: foreground colors on
 * matched substrings, absolute or relative sizes on trailing characters or matches, bold text and
 * underlines. It also sets compound drawables on a TextView and converts full-width characters to
 * half-width. Ranges come from indexOf on the source text, so the searched text must occur in it.
 * Methods that return a SpannableString store it in the static field first and return that same
 * object.
 */
package com.ralbemex.plugin.yocial_square.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.jd.yocial.baselib.util.DisPlayUtil;

import java.util.ArrayList;

/**
 * 文本样式改变类(文字颜色，文字大小，文字加粗，文字下划线等等)
 */

public class TextSpannableUtils {

	/**
	 * Each builder method assigns a new SpannableString here before returning it, so a result
	 * handed out earlier is not changed by later calls.
	 */
	private static SpannableString spannableString;

	/**
	 * 改变stringText里面指定的某段文字的颜色(传字符串)
	 */
	public static void setTextSpannable(TextView mText, String mAllText, String mSpantext, String mSpanColor) {
		// Only the first occurrence is colored, and mSpantext must occur, since indexOf returning
		// -1 would give a range that setSpan does not accept.
		int fStart = mAllText.indexOf(mSpantext);
		int fend = fStart + mSpantext.length();
		SpannableStringBuilder style = new SpannableStringBuilder(mAllText);
		// mSpanColor must be a string that Color.parseColor accepts, such as #RRGGBB or #AARRGGBB.
		// The inclusive end flag extends the color to text inserted right after the match.
		style.setSpan(new ForegroundColorSpan(Color.parseColor(mSpanColor)),fStart,fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		mText.setText(style);
	}
	
	/**
	 * 改变stringText里面指定的某段文字的颜色(传数组,即改变多处的相同文字颜色)
	 * @param mText 
	 * @param mAllText
	 * @param mSpantexts
	 * @param mSpanColor
	 */
	public static void setTextSpannable(TextView mText, String mAllText, ArrayList<String> mSpantexts, String mSpanColor) {
		SpannableStringBuilder style = new SpannableStringBuilder(mAllText);
		// Each entry is searched again from one past its previous match, so overlapping hits
		// count: "aa" in "aaa" is colored at indexes 0 and 1. Each entry must occur at least once,
		// because its first span is set before any -1 check.
		for(String mSpantext : mSpantexts){
			int fStart = mAllText.indexOf(mSpantext);
			int fend = fStart + mSpantext.length();
			style.setSpan(new ForegroundColorSpan(Color.parseColor(mSpanColor)),fStart,fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			while (fStart != -1) {
				fStart = mAllText.indexOf(mSpantext, fStart+1);//从下一个位置继续查找
				//fStart为-1说明没有找到字符串了,如果不进行下面的break判断,fend会出现负数的情况.导致程序出错
				if(fStart != -1){//如果找到了下标
					fend = fStart + mSpantext.length();
					style.setSpan(new ForegroundColorSpan(Color.parseColor(mSpanColor)),fStart,fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}else{
					break;
				}
			}
		}
		mText.setText(style);
	}
	

	/**
	 * 改变stringText末尾指定长度文字的大小
	 */
	public static SpannableString changTVSize(String value, int size, int textsize) {
		spannableString = new SpannableString(value);
		// size is a count of trailing characters, from value.length() - size to the end, and
		// textsize goes to AbsoluteSizeSpan's int constructor, which reads pixels. For example,
		// value 9.9元 with size 1 resizes only 元.
		spannableString.setSpan(new AbsoluteSizeSpan(textsize), value.length() - size, value.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
	
	
	/**
	 * 设置下划线(SpannableString)
	 */
	public static SpannableString setUnderLineSpan(String mSpanText) {
		spannableString = new SpannableString(mSpanText);
		spannableString.setSpan(new UnderlineSpan(), 0, mSpanText.length(), 0);
		return spannableString;
	}
	
	
	/**
	 * 设置下划线(SpannableString)
	 */
	public static SpannableString setUnderLineSpan(@StringRes int resid,Context mContext) {
		// The resource is read as a CharSequence, so any styling it carries is kept under the
		// added underline.
		spannableString = new SpannableString(mContext.getResources().getText(resid));
		spannableString.setSpan(new UnderlineSpan(), 0, mContext.getResources().getText(resid).length(), 0);
		return spannableString;
	}

	/**
	 * 设置部分字段大小和颜色变化
	 * @param value					源字符串
	 * @param mSpanText				所要改变颜色的文字
	 * @param mSpanTextLength		末尾所要改变大小的文字长度
	 * @param mSpanSize				末尾所要改变大小的文字的大小
	 * @param color					所要改变颜色的文字的颜色(eg:"#cccccc")
	 * @return							
	 */
	public static SpannableString changColorAndSize(String value, String mSpanText, int mSpanTextLength, int mSpanSize, String color) {
		int fStart = value.indexOf(mSpanText);
		int fEnd = fStart + mSpanText.length();

		spannableString = new SpannableString(value);
		// The color range is the first occurrence of mSpanText, while the size range is the last
		// mSpanTextLength characters; the two are set independently and may overlap.
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), fStart, fEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new AbsoluteSizeSpan(mSpanSize), value.length() - mSpanTextLength, value.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannableString;
	}

	/**
	 * 改变stringText里面指定的某段文字的颜色、大小、加粗
	 */
	public static SpannableString changColorSizeAndStyle(String value, String mSpanText,int mSpanTextLength, int mSpanSize, String color,int mSpanStyle) {
		
		int fStart = value.indexOf(mSpanText);
		int fEnd = fStart + mSpanText.length();

		spannableString = new SpannableString(value);
		// Color, bold and a relative size of 1.3 times all cover the same first occurrence of
		// mSpanText.
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)), fStart, fEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new StyleSpan(Typeface.BOLD), fStart, fEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 设置相对大小	参数 float proportion 倍数
		spannableString.setSpan(new RelativeSizeSpan(1.3f), fStart, fEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannableString;
	}
	
	/**
	 * 动态更改TextView四周的图片（点赞一类的）
	 */
	public static void setTextDrawable(Context context,TextView tvLikeCount,int drawableResLeft,int drawableResTop,int drawableResRight,int drawableResBottom){
		Drawable drawableLeft = null;
		Drawable drawableTop = null;
		Drawable drawableRight = null;
		Drawable drawableBottom = null;
		// A resource id of 0 leaves that side without a drawable. The other drawables are drawn at
		// their intrinsic size, with 3 dp of padding converted to pixels.
		if(drawableResLeft != 0){
			drawableLeft = context.getResources().getDrawable(drawableResLeft);
		}
		if(drawableResTop != 0){
			drawableTop = context.getResources().getDrawable(drawableResTop);
		}
		if(drawableResRight != 0){
			drawableRight = context.getResources().getDrawable(drawableResRight);
		}
		if(drawableResBottom != 0){
			drawableBottom = context.getResources().getDrawable(drawableResBottom);
		}
		tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom);
		tvLikeCount.setCompoundDrawablePadding(DisPlayUtil.dp2px(context, 3.0f));
	}
	
	/**
	 * 全角转换为半角
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic space U+3000, which is mapped to an ASCII space.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// 65281 to 65374 are the full-width forms of ASCII 33 to 126, so subtracting 65248
			// gives the half-width character; for example, full-width A, 65313, becomes 65.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}


}
