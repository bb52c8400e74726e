/*
 * Shared mutable static values: two click-mode codes for emoticons in sent messages and three
 * image URL prefix strings.
 */
package common;

/**
 * 常量
 */
public class Constants {
    /** 发送消息中的表情转为文字 */
    public static  int   EMOTICON_CLICK_TEXT   = 1;
    /** 发送消息中的表情点击看大图 */
    public static  int   EMOTICON_CLICK_BIGIMAGE   = 2;

    public static String testImagePreUrl="http://images.example/app/s600x600_";
    public static String testImageUrl="http://images.example/app/";
    public static String testImageHeaderUrl="http://images.example/app/s200x200_";
}
