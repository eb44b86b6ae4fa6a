package chat.argentina.emoji;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The chat screen's message input (emoji come from the keyboard as plain text). */
public class EmojiEditText extends AppCompatEditText {

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
