/*
 * Reads a picked contact's display name and first phone number from the contacts provider into a
 * ContactBean, cleaning the name and normalizing the number along the way. readContact queries the
 * given Uri, takes the first row's id and name, runs the name through sanitizeName (which calls
 * stripPunctuation first), then queries the phone table by that contact id. removeChineseChars is
 * a separate public helper that keeps only characters accepted by isChineseChar.
 */
package com.tellevex.smile.android.app.uitl;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.tellevex.smile.android.app.bean.ContactBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ContactUtils {

  /**
   * Returns null if the first query yields no row (after a toast) or throws before a bean exists.
   * A returned bean may have no phone if the contact has none. Only the first row of each cursor
   * is read.
   */
  public static ContactBean readContact(Context context, Uri data) {
    ContentResolver reContentResolverol = context.getContentResolver();
    Cursor cursor = null;
    ContactBean contactBean = null;
    try {
      cursor = reContentResolverol.query(data, null, null, null, null);
      if (cursor != null && cursor.moveToNext()) {
        contactBean = new ContactBean();
        //联系人id
        String contactId =
            cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        //姓名
        String name =
            cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        name = sanitizeName(name);
        contactBean.setName(name);
        //以联系人id,地址URI为条件确定电话号码
        Uri phoneDataUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        // Phones are matched by the contact id, so the given Uri must point at a contacts row that
        // exposes _ID.
        String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
        Cursor phoneCursor = reContentResolverol.query(phoneDataUri,
            null, selection, new String[]{contactId}, null);
        // The inner finally closes the phone cursor even when reading it throws, before the outer
        // catch reports the error.
        try {
        if (phoneCursor != null && phoneCursor.moveToNext()) {
          String phoneString =
              phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds
                  .Phone.NUMBER));
          if (phoneString != null) {
            // 去掉+86前缀、空格和连字符
            if (phoneString.startsWith("+86")) {
              phoneString = phoneString.substring(3);
            }
            phoneString = phoneString.replace(" ", "").replace("-", "").trim();
            contactBean.setPhone(phoneString);
          }
        }
        } finally {
          //关闭
          if (phoneCursor != null) {
            phoneCursor.close();
          }
        }
      } else {
        ToastUtils.showShort("无法获取联系人，请手动输入");
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      if (throwable instanceof SecurityException) {
        ToastUtils.showShort("请确认已获取联系人权限");
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return contactBean;
  }

  /**
   * Null or empty gives "". Punctuation is stripped first, then line breaks and double quotes,
   * then every character outside the regx class. If a pattern fails to compile, the partly cleaned
   * name is returned.
   */
  private static String sanitizeName(String name) {
    if (TextUtils.isEmpty(name)) {
      return "";
    }
    try {
      name = stripPunctuation(name);
      name = name.replace("\n", "");
      name = name.replace("\r", "");
      name = name.replace("\"", "");// 去英文双引号
      String regx = "[^!-~\\u20000-\\uFE1F\\uFF00-\\uFFEF]"; //自定义可显示的字符范围
      name = name.replaceAll(regx, "");
      name = name.trim();
    } catch (PatternSyntaxException e) {
      return name;
    }
    return name;
  }

  /**
   * Removes every character in the class of ASCII and full-width punctuation and symbols, then
   * trims; for example "张三（工作）" becomes "张三工作".
   */
  private static String stripPunctuation(String input) throws PatternSyntaxException {
    Pattern pattern =
        Pattern.compile("[`\\-~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？_○■★☛<✔→–➤●•]");
    Matcher matcher = pattern.matcher(input);
    String newStr = matcher.replaceAll("").trim();
    return newStr;
  }

  /**
   * 判断是否是中文
   */
  private static boolean isChineseChar(char c) {
    // True only for chars in the CJK Unified Ideographs block, its Extension A, or CJK
    // Compatibility Ideographs. Each half of a surrogate pair falls outside these blocks.
    if (java.lang.Character.UnicodeBlock.of(c)
        == java.lang.Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
        || java.lang.Character.UnicodeBlock.of(c)
        == java.lang.Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
        || java.lang.Character.UnicodeBlock.of(c)
        == java.lang.Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
      return true;
    }
    return false;
  }

  /**
   * 去除非中文字符
   */
  public static String removeChineseChars(String key) {
    // Null or empty gives "". Every non-CJK character is replaced by a space throughout, then all
    // spaces are removed; for example "Li 李四" becomes "李四".
    if (TextUtils.isEmpty(key)) {
      return "";
    }
    List<String> list = new ArrayList<>();
    for (int i = 0; i < key.length(); i++) {
      if (!isChineseChar(key.charAt(i))) {
        list.add(String.valueOf(key.charAt(i)));
      }
    }
    if (!CollectionUtils.isEmpty(list)) {
      for (int i = 0; i < list.size(); i++) {
        key = key.replace(list.get(i), " ");
      }
    }
    return key.replaceAll(" ", "").trim();
  }

}
