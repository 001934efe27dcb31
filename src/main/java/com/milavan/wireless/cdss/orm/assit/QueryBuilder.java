package com.milavan.wireless.cdss.orm.assit;

/**
 * A query over the synced table of a class: where, order and limit.
 */
public class QueryBuilder<T> {

    private final Class<T> queryClass;
    private WhereBuilder whereBuilder;
    private String orderBy;
    private String limit;

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
        this.whereBuilder = new WhereBuilder(queryClass);
    }

    public QueryBuilder<T> where(String condition, Object... values) {
        whereBuilder.and(condition, values);
        return this;
    }

    public QueryBuilder<T> appendOrderAscBy(String column) {
        orderBy = (orderBy == null ? "" : orderBy + ", ") + column + " ASC";
        return this;
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        orderBy = (orderBy == null ? "" : orderBy + ", ") + column + " DESC";
        return this;
    }

    public QueryBuilder<T> limit(int start, int count) {
        limit = start + "," + count;
        return this;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public WhereBuilder getWhereBuilder() {
        return whereBuilder;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getLimit() {
        return limit;
    }
}
