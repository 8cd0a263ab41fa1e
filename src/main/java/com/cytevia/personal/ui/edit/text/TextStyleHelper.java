/*
 * Static helpers that turn css-like strings into TextView styling: alignment becomes gravity, font
 * weight and style plus an optional downloaded font file become a typeface, and underline or
 * line-through become paint flags.
 */
package com.cytevia.personal.ui.edit.text;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.cytevia.personal.LogUtils;
import com.cytevia.personal.ui.edit.font.FontFileUtils;

import java.io.File;

public class TextStyleHelper {

	public static void setAlignment(TextView textview, String align) {
		// align must not be null, since a switch on a null string throws; unknown values leave the
		// gravity unchanged.
		switch (align) {
		case "left":// 向左对齐
			textview.setGravity(Gravity.LEFT);
			break;
		case "center":// 居中
			textview.setGravity(Gravity.CENTER_HORIZONTAL);
			break;

		case "right":// 向右对齐
			textview.setGravity(Gravity.RIGHT);
			break;

		default:
			break;
		}
	}

	public static void applyTypeface(TextView textView, String fontWeight, String fontStyle, String fontFamily) {
		int typefaceStyle = Typeface.NORMAL;
		// Only bold and italic map to a style; for example, weight 600 with style normal stays
		// NORMAL.
		if ((fontWeight != null && !fontWeight.equals("normal"))
				|| (fontStyle != null && !fontStyle.equals("normal"))) {
			if (fontWeight != null && fontWeight.equals("bold")
					&& (fontStyle != null && fontStyle.equals("italic"))) {// 粗体和斜体同时存在
				typefaceStyle = Typeface.BOLD_ITALIC;
			} else if (fontWeight != null && fontWeight.equals("bold")
					&& ((fontStyle == null) || fontStyle.equals("normal"))) {// 粗体样式
				typefaceStyle = Typeface.BOLD;
			} else if (fontStyle != null && fontStyle.equals("italic")
					&& ((fontWeight == null) || fontWeight.equals("normal"))) {// 斜体
				typefaceStyle = Typeface.ITALIC;
			}
		}

		// The typeface stays null when there is no family, the font is not downloaded or loading
		// fails, and setTypeface then uses the default family with the computed style.
		Typeface typeface = null;
		if (fontFamily != null && FontFileUtils.isFontDownloaded(fontFamily)) {
			File file = FontFileUtils.getAuthFontFile(fontFamily);
			try {
				typeface = Typeface.createFromFile(file);
			} catch (Exception e) {
				LogUtils.logException(e);
			}
		}

		textView.setTypeface(typeface, typefaceStyle);
	}

	public static void applyUnderlineOrStrike(EditText view, String val) {
		int selectionStart = view.getSelectionStart();

		// Flags are replaced rather than combined, so only anti-alias plus at most one decoration
		// remains; setting the same text again refreshes the display, and the saved selection
		// start puts the cursor back.
		TextPaint paint = view.getPaint();
		if (val == null) {
			paint.setFlags(0);
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			view.setText(view.getText());
			view.setSelection(selectionStart);
		} else {
			int flag = 0;

			if (val.equals("underline")) {
				flag = Paint.UNDERLINE_TEXT_FLAG;
			} else if (val.equals("line-through")) {
				flag = Paint.STRIKE_THRU_TEXT_FLAG;
			}

			flag |= Paint.ANTI_ALIAS_FLAG;
			paint.setFlags(flag);
			view.setText(view.getText());
			view.setSelection(selectionStart);
		}
	}
}
