package cn.lt.game.ui.app.community.face;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.nio.charset.Charset;

/**
 * TextView whose setText turns each "[name]" into an image span.
 */
public class EmojiTextView extends TextView {
    private static final String TAG = EmojiEditText.class.getName();

    private InputFilter inputFilter;

    public EmojiTextView(Context context) {
        super(context);
        init();
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init() {
        inputFilter = new EmojiSpanFilter(this);
    }

    /**
     * All text, including text from XML set during construction, passes through here. Spans go
     * onto a new SpannableString, so the caller's CharSequence gets none. SPANNABLE is used
     * whatever type was requested. Null text clears the view, as in a plain TextView.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        replaceEmojiSpans(spannable);

        super.setText(spannable, BufferType.SPANNABLE);
    }

    /**
     * Decodes the bytes as UTF-8 and returns the first code point in lowercase hex, such as
     * "1f600". On any exception it returns null, for example when the input is empty.
     */
    @SuppressLint("NewApi")
    public static String firstCodePointHex(byte[] bytes) {
        try {
            String sx = new String(bytes, Charset.forName("UTF-8"));
            int[] cps = toCodePoints(sx);
            for (int i = 0; i < cps.length; i++) {
                Integer.toHexString(cps[i]);
            }
            String emojiUTF_16 = Integer.toHexString(sx.codePointAt(0));

            return emojiUTF_16;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns one entry per code point; a surrogate pair counts as one. An empty string gives an
     * empty array.
     */
    public static int[] toCodePoints(String input) {
        char[] chars = input.toCharArray();
        int len = chars.length;

        int[] codePoints = new int[Character.codePointCount(chars, 0, len)];

        for (int i = 0, j = 0; i < len; j++) {
            int cp = Character.codePointAt(chars, i);
            codePoints[j] = cp;
            i += Character.charCount(cp);
        }

        return codePoints;
    }

    /**
     * Replaces each "[name]" in the text with an image span of the drawable
     * "emoji_name", drawn at half its intrinsic size. Names without a matching
     * drawable are left as text.
     *
     * @param emojiText the text to add the emoji spans to
     */
    private void replaceEmojiSpans(Spannable emojiText) {
        int i = 0;

        int emojiLimit = (emojiText.length() > 0) ? emojiText.length() : 0;

        // The do-while reads index 0 before testing, so empty text must be skipped here.
        if (emojiLimit > 0) {
            String thisChar;
            StringBuilder currentEmoji = new StringBuilder();
            int emojiLen = 0;
            int emojiStart = 0;
            boolean workingOnEmoji = false;

            do {
                thisChar = emojiText.subSequence(i, i + 1) + "";
                // If the current char is an open brace,
                // start counting along the span until we get to the closing brace.
                // This must come before the next check to add the char to the current emoji start
                if (!workingOnEmoji && thisChar.equals("[")) {
                    currentEmoji = new StringBuilder();
                    // A nested "[" is only appended to the name, so "[a[b]" looks up "a[b".
                    workingOnEmoji = true ;
                    emojiLen = 0 ;
                    emojiStart = i ;
                }

                if ( workingOnEmoji ){
                    currentEmoji.append(thisChar);
                    emojiLen++;

                    if ( thisChar.equals("]")) {
                        String tmpEmoji = currentEmoji.toString();
                        // This is the exclusive end. "[ok]" at index 5 gives start 5, length 4,
                        // end 9.
                        int tmpEmojiLen = emojiStart + emojiLen;
                        workingOnEmoji = false;
                        // Strips the brackets. "[]" gives an empty name.
                        tmpEmoji = tmpEmoji.substring(1, tmpEmoji.length() - 1);
                        try {
                            // An unknown name gives id 0. getDrawable then throws, and the text is
                            // kept.
                            int id = getContext().getResources().getIdentifier("emoji_" + tmpEmoji, "drawable", getContext().getPackageName());
                            Drawable draw = getContext().getResources().getDrawable(id);
                            // Drawn at half size: 48x48 becomes 24x24.
                            draw.setBounds(0, 0, draw.getIntrinsicWidth()/2, draw.getIntrinsicHeight()/2);

                            ImageSpan span = new ImageSpan(draw, ImageSpan.ALIGN_BASELINE);
                            emojiText.setSpan(span, emojiStart, tmpEmojiLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            workingOnEmoji = false;
                        } catch (Exception e) {
                        }
                    }
                }
                // An unclosed "[" at the end adds no span.
                i++;
            } while (i < emojiLimit);
        }
    }
}
