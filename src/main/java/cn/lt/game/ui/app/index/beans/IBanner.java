/*
 * Read-only accessors a banner source exposes, so callers can handle banners without their
 * concrete class.
 */
package cn.lt.game.ui.app.index.beans;

public interface IBanner {
    int getForumId();

    int getGameId();

    int getGiftId();

    String getImageUrl();

    String getPackageName();

    int getTemplId();

    int getType();

    String getWebUrl();
}
