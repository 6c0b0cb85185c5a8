/*
 * An EditText that rejects inserted text holding any char outside a set of plain ranges; emoji
 * outside the Basic Multilingual Plane arrive as surrogate pairs, which fall outside those ranges.
 * Before each change the watcher saves the text and cursor end. When a change inserts two or more
 * chars and containsEmoji reports a hit, it shows a toast and puts the saved text back. resetText
 * marks that restore so the callbacks it triggers skip saving and checking.
 */
package com.gallarix.user.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

public class ContainsEmojiEditText extends AppCompatEditText {
    private Context mContext;
    /**
     * True only between the restoring setText and the onTextChanged that call triggers.
     */
    private boolean resetText;
    private int cursorPos;
    private String inputAfterText;

    public ContainsEmojiEditText(Context context) {
        super(context);
        mContext = context;
        initEditText();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initEditText();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initEditText();
    }

    /**
     * 对输入框添加输入监听，检测到输入表情符号时恢复为输入前的文本。
     */
    private void initEditText() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!resetText) {
                    cursorPos = getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    // 表情符号的字符长度最短为2
                    if (count >= 2) {
                        // 获取要截取的字符串
                        CharSequence input = s.subSequence(start, start + count);
                        if (containsEmoji(input.toString())) {
                            resetText = true;
                            Toast.makeText(mContext, "不支持输入表情符号！", Toast.LENGTH_SHORT).show();
                            // setText runs this watcher again; with resetText true that pass skips
                            // the save and the check, and clears the flag.
                            ContainsEmojiEditText.this.setText(inputAfterText);
                            //设置新的光标所在位置
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // The cursor goes to the end of the restored text, not to the
                                // saved position.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            // Each UTF-16 char is tested alone, so a surrogate half (0xD800 to 0xDFFF) fails every
            // range and makes the method return true.
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                // 判断到了这里表明，确认有表情字符
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是非Emoji的普通字符
     *
     * @param codePoint 比较的单个字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // True for NUL, tab, line feed, carriage return and the listed ranges; any other control
        // char below 0x20, and 0xFFFE or 0xFFFF, also counts as a hit.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) &&
                (codePoint <= 0x10FFFF));
    }
}
