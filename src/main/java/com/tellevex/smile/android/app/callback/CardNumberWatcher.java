/*
 * Formats a card-number EditText as groups of four digits separated by spaces while the user
 * types, and restores the cursor afterwards. beforeTextChanged records the old length and space
 * count and empties the buffer. onTextChanged copies the new text into the buffer and decides
 * whether to format. afterTextChanged strips the spaces, reinserts them and writes the result
 * back.
 */
package com.tellevex.smile.android.app.callback;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class CardNumberWatcher implements TextWatcher {

    private EditText editText; // 绑定的EditText控件
    private int maxLength = 26;
    private int previousLength = 0; // 监听之前文本长度
    private boolean formatting = false; // 标识是否格式化完成
    private int spaceCount = 0; // 输入框文本当前空格的数量
    private StringBuffer digits = new StringBuffer(); // 缓存字符串，所有数字和空格都存入该缓存，格式化即在该缓存中进行

    private VoidCallback changeCallback;
    private VoidCallback formatCallback;

    /**
     * 构造函数
     *
     * @param editText  绑定的EditText控件
     * @param maxLength 输入框允许的最大字符个数
     */
    public CardNumberWatcher(EditText editText, int maxLength, VoidCallback changeCallback, VoidCallback formatCallback) {
        this.editText = editText;
        this.maxLength = maxLength;
        this.changeCallback = changeCallback;
        this.formatCallback = formatCallback;
        editText.addTextChangedListener(this); // 添加监听器
    }

    /**
     * 方便使用的静态方法
     * @param editText 绑定的EditText控件
     */
    public static void attach(EditText editText, VoidCallback changeCallback, VoidCallback formatCallback) {
        // The constructor registers the watcher, so it stays attached even though the new object
        // is discarded. A limit of 26 fits 21 digits plus five spaces.
        new CardNumberWatcher(editText, 26, changeCallback, formatCallback);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousLength = s.length();
        if (digits.length() > 0) {
            digits.delete(0, digits.length()); // 初始化String
        }
        spaceCount = 0; // 重置空格计数
        // 统计文本空格个数
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                spaceCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // A formatting pass runs only when the length changed, the new text is longer than three
        // characters, and no formatting pass is already in progress.
        int currentLength = s.length(); // 获取当前长度

        /**
         * 将当前输入框的文本取出放入缓存(包括空格)，用于后面的格式化
         */
        digits.append(s.toString());

        /**
         * 在用户每次删除一个数字时，直接退出算法，否则算法会无用的增加空格，自己试试就明白了。
         * 在用户删除空格时，也直接从被删除空格的位置，即开始字符串(包括该空格)到首字符串的长度与开始字符串到尾字符串的长度比较
         */
        if (currentLength != previousLength && currentLength > 3
                && !formatting) {
            formatting = true; // 设置格式化
        } else {
            formatting = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // changeCallback fires on every edit, including the nested edit caused by setText below.
        changeCallback.onDone();
        if(formatting){
            formatCallback.onDone();
            // 记录光标的位置
            int selectionStart = editText.getSelectionEnd();
            // digits 中去掉空格
            int pos = 0;
            while (pos < digits.length()) {
                if (digits.charAt(pos) == ' ') {
                    digits.deleteCharAt(pos);
                    continue;
                }
                pos++;
            }
            // 重新初始化并重新对当前字符串进行格式化(添加空格)
            int afterSpaceCount = 0;
            // Inserting at 4, 9, 14, 19 and 24 while the buffer grows puts a space after every
            // four digits. For example, 12345 becomes "1234 5", with one space added.
            for (int i = 0; i < digits.length(); i++) {
                if (i == 4 || i == 9 || i == 14 || i == 19 || i == 24) {
                    digits.insert(i, ' ');
                    afterSpaceCount++;
                }
            }
            // 计算新增空格
            if (afterSpaceCount > spaceCount) {
                // Moves the cursor past any newly added spaces. Typing the fifth digit after 1234
                // leaves the cursor at 5, and the one new space shifts it to 6.
                selectionStart += (afterSpaceCount - spaceCount);
            }
            // 从缓存中取出该字符串放在value中
            char[] value = new char[digits.length()];
            digits.getChars(0, digits.length(), value, 0);
            String str = digits.toString(); // str为输入框的新值(包含空格)
            if (selectionStart > str.length()) {
                selectionStart = str.length();
            } else if (selectionStart < 0) {
                selectionStart = 0;
            }
            // setText re-enters this watcher while formatting is still true. The nested
            // onTextChanged therefore clears the flag, and the nested pass does not format again.
            editText.setText(str); // 设置新值
            Editable etable = editText.getText();
            Selection.setSelection(etable,
                    selectionStart >= maxLength ? maxLength : selectionStart);
            formatting = false;
        }
    }
}
