/*
 * Receives picker choices: an emoji key, or a sticker's category and name.
 */
package keyboardview;

public interface IEmoticonSelectedListener {

    void onEmojiSelected(String key);
    void onStickerSelected(String categoryName, String stickerName);
}
