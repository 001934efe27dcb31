/*
 * Operations the ORM offers on mapped objects: local save, query, count and delete, plus variants
 * that also sync changes to the server and report the outcome through a SyncCallback.
 */
package com.milavan.wireless.cdss.orm;

import com.milavan.wireless.cdss.orm.assit.QueryBuilder;
import com.milavan.wireless.cdss.orm.assit.WhereBuilder;

import java.util.ArrayList;

public interface DataBase {
	public void saveAndSync(Object object, SyncCallback callback);
	public int delete(Object object);
	public int deleteAndSync(Object object, SyncCallback callback);
	public <T> ArrayList<T> query(QueryBuilder<T> builder);
	public int deleteByUUID(Object o);

    /**
     * uuid 是sync协议里每条数据的唯一标识
     * **/
    public <T> T queryByUUID(String uuid, Class<T> clazz);
    /**
     * Overload of queryByUUID for a numeric uuid.
     */
    public <T> T queryByUUID(long uuid, Class<T> clazz);
    
    public <T> ArrayList<T> query(Class<T> clazz);
    public <T> long queryCount(Class<T> clazz);
    public long queryCount(QueryBuilder builder);

    /**
     * delete 只删除本地数据, 并不会同步删除到server端
     * 如果要删除server端的数据,请用deleteAndSync
     * @param builder 删除条件
     */
    public int delete(WhereBuilder builder);


}
