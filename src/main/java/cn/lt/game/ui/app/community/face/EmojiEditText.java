package cn.lt.game.ui.app.community.face;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * EditText that sends every edit through EmojiInputFilter and EmojiTextWatcher. All three
 * constructors call init(), so both are attached however the view is built.
 */
public class EmojiEditText extends EditText {
    private static final String TAG = EmojiEditText.class.getName();

    private InputFilter inputFilter;

    public EmojiEditText(Context context) {
        super(context);
        init();
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Register the emoji filter
        inputFilter = new EmojiInputFilter(this);
        // The emoji filter is added after the filters set earlier, such as one from an XML
        // maxLength, which stay active.
        InputFilter[] filters = Arrays.copyOf(getFilters(), getFilters().length + 1);
        filters[filters.length - 1] = inputFilter;
        setFilters(filters);

        // Register the emoji replacer
        addTextChangedListener(new EmojiTextWatcher(this));
    }

    /**
     * Decodes the bytes as UTF-8 and returns the first code point in lowercase hex. For example,
     * the bytes F0 9F 98 80 give "1f600". Any exception gives null. Empty input is one such case,
     * because codePointAt(0) throws.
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
     * Splits a string into code points, so a surrogate pair counts once. "a" followed by U+1F600
     * gives an array of length 2, not 3. An empty string gives an empty array.
     */
    public static int[] toCodePoints(String input) {
        char[] chars = input.toCharArray();
        int len = chars.length;

        int[] codePoints = new int[Character.codePointCount(chars, 0, len)];

        for (int i = 0, j = 0; i < len; j++) {
            int cp = Character.codePointAt(chars, i);
            codePoints[j] = cp;
            // Steps 2 chars over a surrogate pair and 1 otherwise, so i always lands on the start
            // of a code point.
            i += Character.charCount(cp);
        }

        return codePoints;
    }

    /**
     * Replaces each "[name]" in the text with an image span of the drawable
     * "emoji_name", drawn at half its intrinsic size. Names without a matching
     * drawable are left as text.
     *
     * @param spanText the text to add the emoji spans to
     */
    final void replaceEmojiSpans(Spannable spanText) {
        int i = 0;
        int charLimit = (spanText.length() > 0) ? spanText.length() : 0;
        String thisChar;
        String currentEmoji = "";
        int emojiLen = 0;
        int emojiStart = 0;
        boolean workingOnEmoji = false;

        // A do-while runs its body before testing. This guard stops empty text from reading index
        // 0.
        if (charLimit > 0) {
            do {
                thisChar = spanText.subSequence(i,i+1).toString();
                // If the current char is an open brace,
                // start counting along the span until we get to the closing brace.
                // This must come before the next check to add the char to the current emoji start
                if (!workingOnEmoji && thisChar.equals("[")) {
                    // A "[" met while already inside a bracket becomes part of the name, so
                    // "[a[b]" looks up "a[b".
                    workingOnEmoji = true;
                    currentEmoji = "";
                    emojiLen = 0;
                    emojiStart = i;
                }

                if (workingOnEmoji) {
                    currentEmoji = currentEmoji + thisChar;
                    emojiLen++;
                    if (thisChar.equals("]")) {
                        String tmpEmoji = currentEmoji;
                        // This is the exclusive end index. "[smile]" starting at 3 gives start 3,
                        // length 7, end 10.
                        int tmpEmojiLen = emojiStart + emojiLen;

                        workingOnEmoji = false;

                        // Drops both brackets. "[]" leaves an empty name.
                        tmpEmoji = tmpEmoji.substring(1, tmpEmoji.length() - 1);
                        try {
                            // getIdentifier returns 0 when there is no such drawable.
                            // getDrawable(0) then throws, and the empty catch leaves the text as
                            // it is.
                            int id = getContext().getResources().getIdentifier("emoji_" + tmpEmoji, "drawable", getContext().getPackageName());
                            Drawable draw = getContext().getResources().getDrawable(id);
                            // Half size: a 64x64 drawable is drawn at 32x32.
                            draw.setBounds(0, 0, draw.getIntrinsicWidth() / 2, draw.getIntrinsicHeight() / 2);

                            ImageSpan span = new ImageSpan(draw, ImageSpan.ALIGN_BASELINE);
                            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the
                            // span. Spans from earlier scans are not removed.
                            spanText.setSpan(span, emojiStart, tmpEmojiLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            workingOnEmoji = false;
                        } catch (Exception e) {
                        }
                    }
                }
                // A "[" with no closing "]" before the end adds no span.
                i++;
            } while( i < charLimit );
        }
    }

}
