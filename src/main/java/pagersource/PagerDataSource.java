/*
 * Supplies a pager's page views and the data items for them.
 */
package pagersource;

import java.util.List;

public interface PagerDataSource<T, V> {
    List<V> getViews();

    List<T> getDatas();
}
