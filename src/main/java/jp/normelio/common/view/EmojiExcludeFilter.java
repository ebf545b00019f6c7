/*
 * Rejects any whole insertion that contains a surrogate or an OTHER_SYMBOL character; returning
 * null keeps the input unchanged.
 */
package jp.normelio.common.view;

import android.text.InputFilter;
import android.text.Spanned;

public class EmojiExcludeFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        for (int index = start; index < end; index++) {
            int type = Character.getType(charSequence.charAt(index));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                // An empty result drops the entire replacement, not just the matching character.
                return "";
            }
        }
        return null;
    }
}
