/*
 * Immutable event for one list item: whether it has been commented, the item's position and its
 * comment count. All three are fixed by the constructor.
 */
package com.ralbemex.plugin.yocial_square.bean;

public class CommentsChangeStatusEvent {
    private final boolean isCommented;
    private final int itemPosition;
    private final int commentCount;

    public boolean isCommented() {
        return isCommented;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public CommentsChangeStatusEvent(boolean isCommented, int itemPosition, int commentCount) {
        this.isCommented = isCommented;
        this.itemPosition = itemPosition;
        this.commentCount = commentCount;
    }
}
