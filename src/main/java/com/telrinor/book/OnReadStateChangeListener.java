/*
 * Declares callbacks for chapter and page changes, chapter load failures, centre taps, completion,
 * VIP status and page flips.
 */
package com.telrinor.book;

public interface OnReadStateChangeListener {
    
    void onChapterChanged(int chapter);
    void onPageChanged(int chapter, int page);
    void onLoadChapterFailure(int chapter);
    void onCenterClick();
    void complete();
    void notVip(int chapter);
    void isVip(int chapter);
    void onFlip();
}
