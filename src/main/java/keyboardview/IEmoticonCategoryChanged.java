/*
 * Callback reporting a switch of emoticon category by id.
 */
package keyboardview;

public interface IEmoticonCategoryChanged {
    void onCategoryChanged(int categoryId);
}
