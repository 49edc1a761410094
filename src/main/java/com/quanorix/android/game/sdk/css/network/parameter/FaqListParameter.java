/*
 * Holds the filters and paging for a FAQ list request: a type, an optional search text, a page
 * number and a page size.
 */
package com.quanorix.android.game.sdk.css.network.parameter;

public class FaqListParameter {

    private int mFaqType;

    /**
     * 不为空时根据此参数过滤搜索帮助中心
     */
    private String content;

    /**
     * 页码
     */
    private int mPage;
    /**
     * 每页条数
     */
    private int mSize;

    public int getFaqType() {
        return mFaqType;
    }

    public void setFaqType(int faqType) {
        mFaqType = faqType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPage() {
        return mPage;
    }

    /**
     * Stores any int, including 0 or negatives, without checks; mPage and mSize both default to 0
     * when never set.
     */
    public void setPage(int page) {
        mPage = page;
    }

    public int getSize() {
        return mSize;
    }

    public void setSize(int size) {
        mSize = size;
    }
}
