/*
 * A holder whose Object fields start null and are never checked. Each getter returns one field
 * under another name, so setting swipeRefresh, searchInput or root also changes what
 * getRefreshLayout, getTextInput or getRootLayout return.
 */
package app.ui.binding;

/**
 * Views of the stock category picker (StockCategoryActivity, layout 2131558492), which the activity
 * looks up and assigns itself. Its helpers call the refresh layout refreshLayout, the search field
 * textInput and the root rootLayout.
 */
public final class StockCategoryBinding {
    public Object root;
    public Object backButton;
    public Object closeButton;
    public Object searchInput;
    public Object recyclerView;
    public Object swipeRefresh;
    public Object titleView;
    public Object emptyView;

    public Object getRefreshLayout() {
        return swipeRefresh;
    }

    public Object getTextInput() {
        return searchInput;
    }

    public Object getRootLayout() {
        return root;
    }
}
